/*
 * Loads the installed packages once on a worker thread and hands them to a callback as display
 * records. Each record carries the package label, whether the package is a system app, and the
 * path of an icon file cached under the private data directory. The loaded list stays in this
 * singleton and is reused by later calls. init must supply a context before getPackages runs.
 */
package com.belnevik.packageviewer.buz;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belnevik.packageviewer.App;
import com.belnevik.packageviewer.helper.DrawableHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppBuz {

    private static AppBuz _app;
    /**
     * Set by init and used for every package manager lookup.
     */
    private Context _context;
    private List<AppObject> _appObjectList = new ArrayList<>();

    public static AppBuz instance(){
        if(_app == null){
            _app = new AppBuz();
        }
        return _app;
    }

    public void init(Context context){
        _context = context;
    }

    /**
     * Returns at once. The callback runs on the new worker thread, not on the caller's. It gets
     * every loaded package as an array, or null when the list is empty, in which case the next
     * call loads again.
     */
    public void getPackages(final GetPackageCallback callback){

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadAllPackages();
                if(_appObjectList.size() > 0){
                    callback.onGetPackageList(_appObjectList.toArray(new AppObject[0]));
                }else{
                    callback.onGetPackageList(null);
                }

            }
        });
        thread.start();


    }

    /**
     * The list is filled only once. Later calls, also those that come while it fills, wait and
     * reuse the first result.
     */
    private synchronized void loadAllPackages(){
        if(_appObjectList.size() > 0){
            return;
        }

        // Flags of 0 ask for no extra package details; only the name and application info are read
        // below.
        List<PackageInfo> packageInfoList = _context.getPackageManager().getInstalledPackages(0);
        for(PackageInfo item : packageInfoList){
            _appObjectList.add(convertToAppObject(item));
        }

    }

    private AppObject convertToAppObject(PackageInfo packageInfo){

        AppObject appObject = new AppObject();
        appObject.packageId = packageInfo.packageName;

        PackageManager packageManager = _context.getPackageManager();
        appObject.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();

        {
            // Icons are cached on disk; reuse the cached file when present
            File path = new File(App.instance().dataPath() + "/packageicons/" + appObject.packageId);
            boolean isExist = path.exists();
            if(isExist){
                appObject.iconPath = path.getAbsolutePath();
            }else{
                // The icon is loaded and written only on a cache miss.
                boolean isSaveSuccessed = DrawableHelper.saveDrawableToFile(
                        packageInfo.applicationInfo.loadIcon(packageManager),
                        path.getAbsolutePath()
                );
                // When saving fails, iconPath stays null, and the package is still listed.
                if(isSaveSuccessed){
                    appObject.iconPath = path.getAbsolutePath();
                }

            }
        }


        // Tests the FLAG_SYSTEM bit of the application flags.
        appObject.isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

        return appObject;
    }

    public interface GetPackageCallback{
        void onGetPackageList(AppObject[] appObjectList);
    }

}
