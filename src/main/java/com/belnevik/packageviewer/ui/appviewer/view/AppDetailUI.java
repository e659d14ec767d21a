/*
 * Fills the package detail screen's header and list for one package id. It is built with the host
 * activity and a presenter. init then loads the AppDetailObject through the presenter, writes the
 * icon, version and name into the header views, and hands the object to a new AppDetailListView
 * for the list.
 */
package com.belnevik.packageviewer.ui.appviewer.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevik.packageviewer.R;
import com.belnevik.packageviewer.ui.appviewer.AppDetailActivity;
import com.belnevik.packageviewer.ui.appviewer.AppDetailObject;
import com.belnevik.packageviewer.ui.appviewer.AppDetailPresenter;

public class AppDetailUI {

    private AppDetailActivity _hostActivity;
    private AppDetailPresenter _presenter;
    private String _packageId;

    private AppDetailListView _detailListView;

    public AppDetailUI(AppDetailActivity hostActivity, AppDetailPresenter appDetailPresenter) {

        _hostActivity = hostActivity;
        _presenter = appDetailPresenter;
    }

    public boolean init(String packageId, ViewGroup rootView) {

        _packageId = packageId;

        AppDetailObject object = _presenter.getAppDetail(packageId);

        // Returns false without touching any view when the package cannot be loaded, leaving the
        // caller to decide what to show.
        if (object == null) {
            return false;
        }

        ImageView appImageView = (ImageView) rootView.findViewById(R.id.app_image);
        appImageView.setImageDrawable(object.icon);

        TextView appVer = (TextView) rootView.findViewById(R.id.app_version);
        // Joins name and code with a dash: "1.2" and 12 give "1.2-12".
        appVer.setText(object.versionName + "-" + object.versionCode);

        TextView appNameView = (TextView) rootView.findViewById(R.id.app_name);
        appNameView.setText(object.name);

        ListView detailListView = (ListView) rootView.findViewById(R.id.app_detail_list);

        // A fresh list controller per init call; it keeps the host activity for starting
        // SignatureActivity.
        _detailListView = new AppDetailListView();

        _detailListView.attach(_hostActivity, detailListView, object);

        return true;
    }
}
