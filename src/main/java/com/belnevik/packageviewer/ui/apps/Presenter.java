/*
 * Passes each filter request straight to its AppData; results reach the view through AppData's
 * callback, not through this class.
 */
package com.belnevik.packageviewer.ui.apps;

import com.belnevik.packageviewer.ui.apps.model.AppData;

public class Presenter {

    private AppData _appData;

    public Presenter(AppData appData) {
        _appData = appData;
    }

    public void showAllApp() {
        _appData.showAllApp();
    }

    public void showSystemApp() {
        _appData.showSystemApp();
    }

    public void showUserApp() {
        _appData.showUserApp();
    }
}
