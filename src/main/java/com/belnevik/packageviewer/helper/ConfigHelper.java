/*
 * Stores string and long settings in one private preference file through the application context
 * saved by init, which must run before any read or write. Writes commit synchronously; reads of
 * missing keys return an empty string or 0.
 */
package com.belnevik.packageviewer.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigHelper {

    private static Context _appContext;

    public static void init(Context context){
        // Keeps the application context rather than the given one, so no shorter-lived context
        // stays referenced.
        _appContext = context.getApplicationContext();
    }

    private static SharedPreferences preferences(){
        return _appContext.getSharedPreferences("appviewer", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value){
        SharedPreferences.Editor editor = preferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key){
        return preferences().getString(key, "");
    }

    public static void putLong(String key, long value){
        SharedPreferences.Editor editor = preferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(String key){
        return preferences().getLong(key, 0);
    }
}
