/*
 * Backs a navigation drawer list with four fixed entries, each pairing an IDrawerRoute id with a
 * label. The constructor fills the list and keeps an inflater. attach then puts an adapter over
 * that list on a given ListView and adds a click listener that maps the tapped row back to its
 * entry and passes the entry's route id to the callback. The callback is read only when a row is
 * tapped, so setCallback may be called before or after attach. Taps while it is null do nothing.
 */
package com.belnevik.packageviewer.ui.drawerlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevik.packageviewer.R;

import java.util.ArrayList;
import java.util.List;

public class DrawerListView {
    private ListView _listView;
    private LayoutInflater _inflater;
    private IDrawerRoute _drawerRouteCallback;

    /**
     * The order of entries here is the display order, and row positions index into this list.
     */
    private List<DrawerItem> _items = new ArrayList<DrawerItem>();

    public DrawerListView(Context ctx) {
        _items.add(new DrawerItem(IDrawerRoute.ALL_APP, 0, "所有应用"));
        _items.add(new DrawerItem(IDrawerRoute.SYSTEM_APP, 0, "系统应用"));
        _items.add(new DrawerItem(IDrawerRoute.USER_APP, 0, "用户应用"));
        _items.add(new DrawerItem(IDrawerRoute.SETTINGS, 0, "设置"));
        _inflater = LayoutInflater.from(ctx);
    }

    public void setCallback(IDrawerRoute drawerRouteCallback) {
        _drawerRouteCallback = drawerRouteCallback;
    }

    public void attach(ListView listView) {
        _listView = listView;
        _listView.setAdapter(new DrawerAdapt());
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id works as an index because getItemId returns the position; for example,
                // tapping the third row gives id 2, entry USER_APP, and route id 3.
                DrawerItem item = _items.get((int) id);
                if (_drawerRouteCallback != null) {
                    _drawerRouteCallback.onDrawerChange(item.id);
                }
            }
        });
    }

    private class DrawerItem {
        public String name;
        public int icon;
        public int id;

        public DrawerItem(int id, int icon, String name) {
            this.id = id;
            this.icon = icon;
            this.name = name;
        }
    }

    private class DrawerAdapt extends BaseAdapter {
        @Override
        public int getCount() {
            return _items.size();
        }

        @Override
        public Object getItem(int position) {
            return _items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is handed back, and its label
            // is set again on every call.
            if (convertView == null) {
                convertView = _inflater.inflate(R.layout.drawer_item, null);
            }
            DrawerItem item = _items.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.drawer_item_textview);
            name.setText(item.name);

            return convertView;
        }
    }
}
