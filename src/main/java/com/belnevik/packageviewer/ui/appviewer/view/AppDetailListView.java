/*
 * Builds the scrolling detail list for one package on the detail screen and handles taps on its
 * rows. attach must be called first: it keeps the host activity and the AppDetailObject, takes an
 * inflater from the ListView's context, and installs a DetailListAdapt and a click listener. Each
 * row carries an id that picks the tap action: id 0 copies the row's value to the clipboard, id 1
 * opens SignatureActivity for the same package. The adapter builds its rows once from the object,
 * so later changes to the object do not show.
 */
package com.belnevik.packageviewer.ui.appviewer.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevik.packageviewer.R;
import com.belnevik.packageviewer.ui.appviewer.AppDetailActivity;
import com.belnevik.packageviewer.ui.appviewer.AppDetailObject;
import com.belnevik.packageviewer.ui.appviewer.SignatureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppDetailListView {

    private DetailListAdapt _adapt;
    private LayoutInflater _inflater;
    private AppDetailActivity _hostActivity;
    private AppDetailObject _object;

    private class DetailItemData {

        /**
         * Tap action: 0 copies value, 1 opens the signature screen, and any other value does
         * nothing.
         */
        public int id;
        public String title;
        public String value;

        public DetailItemData(int id, String title, String value) {
            this.id = id;
            this.title = title;
            this.value = value;
        }
    }

    public void attach(AppDetailActivity hostActivity, ListView detailListView, AppDetailObject object) {

        _hostActivity = hostActivity;

        // The clipboard and toast helpers reuse this inflater's Context, which comes from the
        // ListView.
        _inflater = LayoutInflater.from(detailListView.getContext());

        _object = object;

        _adapt = new DetailListAdapt(object);

        detailListView.setAdapter(_adapt);

        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(parent, view, position, id);
            }
        });
    }

    private void itemClick(AdapterView<?> parent, View view, int position, long id) {
        DetailItemData data = (DetailItemData) _adapt.getItem(position);
        // Ids come from DetailListAdapt, where only the signature row uses 1.
        if (data.id == 0) {
            setClipboardText(data.value);
        } else if (data.id == 1) {
            Intent intent = new Intent(_hostActivity, SignatureActivity.class);
            // SignatureActivity reads this same "package_id" key and closes itself when it is
            // absent, so the key must match on both sides.
            intent.putExtra("package_id", _object.id);
            _hostActivity.startActivity(intent);
        }
    }

    private void setClipboardText(String text) {
        ClipboardManager cmb = (ClipboardManager) _inflater.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
        toast("已复制到剪切板");
    }

    private void toast(String text) {
        Toast.makeText(_inflater.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    private class DetailListAdapt extends BaseAdapter {

        private List<DetailItemData> _data = new ArrayList<DetailItemData>();

        /**
         * Rows are built once, in display order; every row but the signature row has id 0.
         */
        public DetailListAdapt(AppDetailObject object) {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            _data.add(new DetailItemData(0, "包名（应用ID）", object.id));
            _data.add(new DetailItemData(0, "应用用户ID", object.uid + ""));
            // Appending "" turns a null versionName into the text "null" rather than an empty row.
            _data.add(new DetailItemData(0, "版本名称（Version Name）", object.versionName + ""));
            _data.add(new DetailItemData(0, "版本大小（Version Code）", object.versionCode + ""));
            // Install and update times are epoch milliseconds wrapped in Date and shown in the
            // device's default time zone.
            _data.add(new DetailItemData(0, "安装时间", format.format(new Date(object.firstInstallTime))));
            _data.add(new DetailItemData(0, "最近更新时间", format.format(new Date(object.lastUpdateTime))));

            _data.add(new DetailItemData(0, "最低版本", "此应用依赖的Android最低版本：" + object.minSdkVersion));
            _data.add(new DetailItemData(0, "最优版本", "此应用的目标Android版本：" + object.targetSdkVersion));
            _data.add(new DetailItemData(0, "数据目录", object.dataDir + ""));

            // The signature row is added only when signature data exists, so the list has nine
            // rows without it and ten with it. Its value is the SHA-1 text from summary().
            if (object.signatureInfo != null) {
                _data.add(new DetailItemData(1, "签名信息", "" + object.signatureInfo.summary()));
            }
        }

        @Override
        public int getCount() {
            return _data.size();
        }

        @Override
        public Object getItem(int position) {
            return _data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when offered and rebinds both texts on every call.
            if (convertView == null) {
                convertView = _inflater.inflate(R.layout.app_detail_item, null);
            }

            DetailItemData item = _data.get(position);
            TextView titleView = (TextView) convertView.findViewById(R.id.app_detail_title);
            TextView descView = (TextView) convertView.findViewById(R.id.app_detail_desc);

            titleView.setText(item.title);
            descView.setText(item.value);
            return convertView;
        }
    }
}
