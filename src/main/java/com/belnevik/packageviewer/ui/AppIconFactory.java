/*
 * Resolves an icon name to a file in the app data directory's packageicons folder, lazily creating
 * one shared instance; "a.png" becomes dataPath + "/packageicons/a.png" if that file exists,
 * otherwise an empty string.
 */
package com.belnevik.packageviewer.ui;

import com.belnevik.packageviewer.App;

import java.io.File;

public class AppIconFactory {

    private static AppIconFactory _instance;

    public static AppIconFactory instance() {
        if (_instance == null)
            _instance = new AppIconFactory();
        return _instance;
    };

    protected AppIconFactory() {
    }

    private String getAppIconPath(String iconName) {
        return App.instance().dataPath() + "/packageicons/" + iconName;
    }

    public String getImagePath(String iconName) {
        String imagePath = getAppIconPath(iconName);
        if (new File(imagePath).exists())
            return imagePath;
        return "";
    }
}
