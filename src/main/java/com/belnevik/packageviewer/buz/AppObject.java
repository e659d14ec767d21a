/*
 * Holds display data for one installed package: its id, label, optional cached icon path and
 * whether it is a system app. The empty constructor is filled field by field by the package
 * loader. The other constructor reads the same values from a PackageInfo and keeps that object.
 */
package com.belnevik.packageviewer.buz;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppObject {

    public String packageId;
    public String iconPath;
    public int appIconRes;
    public String appName;
    public boolean isSystemApp;
    private PackageInfo _packageInfo;

    public AppObject() {
    }

    public AppObject(Context context, PackageInfo packageInfo) {
        this.packageId = packageInfo.packageName;

        PackageManager packageManager = context.getPackageManager();
        this.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();

        this.isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

        this._packageInfo = packageInfo;
    }

}
