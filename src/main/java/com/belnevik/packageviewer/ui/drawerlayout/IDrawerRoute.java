package com.belnevik.packageviewer.ui.drawerlayout;

/**
 * These are route ids passed to onDrawerChange. ABOUT_US is the entry labelled settings in the
 * drawer.
 */
public interface IDrawerRoute {
    int ALL_APP = 1;
    int SYSTEM_APP = 2;
    int USER_APP = 3;
    int ABOUT_US = 4;

    void onDrawerChange(int fragmentId);
}
