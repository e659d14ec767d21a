/*
 * Keeps a Context so AppDetailUI can load one package's details by id through AppHelper; the
 * result may be null, which AppDetailUI.init checks before touching any view.
 */
package com.belnevik.packageviewer.ui.appviewer;

import android.content.Context;

import com.belnevik.packageviewer.helper.AppHelper;

public class AppDetailPresenter{

    private Context _context;

    public AppDetailPresenter(Context context){
        _context = context;
    }

    public AppDetailObject getAppDetail(String packageId){
        return AppHelper.getAppDetailObject(_context, packageId);
    }
}
