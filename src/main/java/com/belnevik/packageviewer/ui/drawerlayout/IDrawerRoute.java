package com.belnevik.packageviewer.ui.drawerlayout;

/**
 * These are route ids passed to onDrawerChange.
 */
public interface IDrawerRoute {
    int ALL_APP = 1;
    int SYSTEM_APP = 2;
    int USER_APP = 3;
    int SETTINGS = 4;

    void onDrawerChange(int routeId);
}
