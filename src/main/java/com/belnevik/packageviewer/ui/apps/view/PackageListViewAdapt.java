/*
 * Adapts a list of AppObject entries to ListView rows. Each row shows the name, a system or user
 * tag before the package id, and an icon that Glide loads from the entry's icon path. The adapter
 * keeps its own copy of the data, replaced wholesale by setAppObjects.
 */
package com.belnevik.packageviewer.ui.apps.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnevik.packageviewer.R;
import com.belnevik.packageviewer.buz.AppObject;

import java.util.ArrayList;
import java.util.List;

public class PackageListViewAdapt extends BaseAdapter   {
    private List<AppObject> _appObject;
    private Context _context;
    private LayoutInflater _inflater;

    public PackageListViewAdapt(Context context) {
        _context = context;
        _appObject = new ArrayList<>();
        _inflater = LayoutInflater.from(context);
    }

    public void setAppObjects (List<AppObject> appObjects) {
        _appObject.clear();
        // Copies the entries, so later changes to the caller's list do not reach the adapter.
        _appObject.addAll(appObjects);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return _appObject.size();
    }

    @Override
    public Object getItem(int i) {
        return _appObject.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Id equals position, which AppList relies on when it turns a clicked id back into an
        // item.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Reuses a row view when ListView offers one and inflates a new row only when none is
        // given.
        if(convertView == null){
            convertView = _inflater.inflate(R.layout.package_item,null);
        }

        AppObject appObject = _appObject.get(i);
        TextView textView = (TextView) convertView.findViewById(R.id.app_name);
        textView.setText(appObject.appName);

        textView = (TextView) convertView.findViewById(R.id.app_id);
        textView.setText((appObject.isSystemApp ? "[系统]" : "[用户]")  +
                appObject.packageId);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.app_icon);
        Glide.with(_context).load(appObject.iconPath).into(imageView);

        return convertView;
    }
}
