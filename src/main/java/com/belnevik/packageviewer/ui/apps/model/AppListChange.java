package com.belnevik.packageviewer.ui.apps.model;

import com.belnevik.packageviewer.buz.AppObject;

import java.util.List;

/**
 * Receives AppData's loading state changes and each refreshed copy of the package list.
 */
public interface AppListChange {
    void onAppRefresh(List<AppObject> appObjects);
    void onStateChange(int state);
}
