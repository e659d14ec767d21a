/*
 * Plain holder for one installed package's details, returned by AppHelper.getAppDetailObject and
 * read field by field by the detail list, the header and the signature screen.
 */
package com.belnevik.packageviewer.ui.appviewer;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppDetailObject implements Serializable {
    public String id;
    public int uid;
    public String name;
    public String versionName;
    public long versionCode;
    public int minSdkVersion;
    public int targetSdkVersion;
    public String dataDir;
    public String nativeLibraryDir;
    public String primaryCpuAbi;
    public boolean isThemeApk;

    public Drawable icon;
    public long lastUpdateTime;
    public long firstInstallTime;
    /**
     * Can be null; the detail list then leaves out its signature row, and SignatureActivity closes
     * itself.
     */
    public SignatureInfo signatureInfo;

    public long storageSize;

    public int getPermissionCount() {
        return 0;
    }

    public String permissionName(int index){
        return "";
    }
}
