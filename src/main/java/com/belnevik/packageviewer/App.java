/*
 * Keeps the first constructed application object as a process-wide instance, starts analytics
 * tracking, then sets up the preference helper and the package loader, both of which other code
 * uses after this, and hands out the private data directory path.
 */
package com.belnevik.packageviewer;

import android.app.Application;
import android.content.Context;

import com.baidu.mobstat.StatService;
import com.belnevik.packageviewer.buz.AppBuz;
import com.belnevik.packageviewer.helper.ConfigHelper;

import java.io.File;

public class App extends Application {

    private static App _app;

    public static App instance(){
        return _app;
    }

    public App() {
        super();
        // instance() returns null until the framework has constructed the application.
        if(_app == null){
            _app = this;
        }
    }

    @Override
    public void onCreate() {
        StatService.setDebugOn(false);
        StatService.setAppKey("YOUR_BAIDU_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);
        super.onCreate();

        ConfigHelper.init(this);

        AppBuz.instance().init(this);
    }

    public String dataPath(){
        // getDir creates the directory when it is missing.
        File dir = getDir("data", Context.MODE_PRIVATE);
        return dir.getAbsolutePath();
    }
}
