/*
 * Keeps the current list of packages and refills it from AppBuz on request, either keeping every
 * entry, only system ones, or only non-system ones. It reports a loading or finished state and a
 * copy of the list to one AppListChange callback. setCallback must come before any load, since
 * every notify call dereferences the callback. All reads and writes of the list happen inside
 * synchronized blocks on the list itself.
 */
package com.belnevik.packageviewer.ui.apps.model;

import android.content.Context;

import com.belnevik.packageviewer.buz.AppBuz;
import com.belnevik.packageviewer.buz.AppObject;

import java.util.ArrayList;
import java.util.List;

public class AppData{

    public static final int STATE_LOADING = 1;
    public static final int STATE_FINISH = 2;
    private Context _context;
    private List<AppObject> _appObjectList;
    /**
     * Starts as STATE_LOADING and is only ever set to STATE_FINISH, so the loading state is
     * reported just once, when the callback is first set.
     */
    private int _state = STATE_LOADING;
    private AppListChange _appChangeCallback;

    public AppData(Context context) {
        _context = context;
        _appObjectList = new ArrayList<AppObject>();


    }

    public void setCallback(AppListChange callback){
        _appChangeCallback = callback;
        // Reports the current state at once, so a newly set listener learns whether the first load
        // is still pending.
        notifyAppState();
    }

    public int getState(){
        return _state;
    }

    /**
     * Same result as showAllApp: every package is kept.
     */
    public void loadApps() {
        AppBuz.instance().getPackages(new AppBuz.GetPackageCallback() {
            @Override
            public void onGetPackageList(AppObject[] packages) {
                synchronized (_appObjectList) {
                    _appObjectList.clear();
                    if (packages.length > 0) {
                        for (int i = 0; i < packages.length; i++) {
                            _appObjectList.add(packages[i]);
                        }
                    }
                    // The notify calls take the list lock again, which Java monitors allow on the
                    // same thread; an empty package array still ends in FINISH with an empty
                    // refresh.
                    _state = STATE_FINISH;
                    notifyAppState();
                    notifyAppRefresh();
                }
            }
        });
    }

    public void showAllApp(){
        AppBuz.instance().getPackages(new AppBuz.GetPackageCallback() {
            @Override
            public void onGetPackageList(AppObject[] packages) {
            synchronized (_appObjectList){
                _appObjectList.clear();
                if (packages.length > 0) {
                    for (int i = 0; i < packages.length; i++) {
                        _appObjectList.add(packages[i]);
                    }
                }
                _state = STATE_FINISH;
                notifyAppState();
                notifyAppRefresh();
                }
            }
        });
    }

    public void showSystemApp(){
        AppBuz.instance().getPackages(new AppBuz.GetPackageCallback() {
            @Override
            public void onGetPackageList(AppObject[] packages) {
                synchronized (_appObjectList) {
                    _appObjectList.clear();
                    if (packages.length > 0) {
                        for (int i = 0; i < packages.length; i++) {
                            // Example: from packages A (system), B (user) and C (system), only A
                            // and C stay.
                            if (packages[i].isSystemApp)
                                _appObjectList.add(packages[i]);
                        }
                    }
                    _state = STATE_FINISH;
                    notifyAppState();
                    notifyAppRefresh();
                }
            }
        });
    }

    public void showUserApp(){
        AppBuz.instance().getPackages(new AppBuz.GetPackageCallback() {
            @Override
            public void onGetPackageList(AppObject[] packages) {
            synchronized (_appObjectList){
                _appObjectList.clear();
                if (packages.length > 0) {
                    for (int i = 0; i < packages.length; i++) {
                        // Inverse filter: from the same A, B and C, only B stays.
                        if (!packages[i].isSystemApp)
                            _appObjectList.add(packages[i]);
                    }
                }
                _state = STATE_FINISH;
                notifyAppState();
                notifyAppRefresh();
                }
            }
        });
    }

    private void notifyAppState(){
        _appChangeCallback.onStateChange(_state);
    }

    private void notifyAppRefresh(){
        // A copy is handed out so the listener owns a list that later clear() and refills do not
        // alter.
        List<AppObject> appObjects = new ArrayList<>();
        synchronized(_appObjectList){
            appObjects.addAll(_appObjectList);
        }
        _appChangeCallback.onAppRefresh(appObjects);
    }
}
