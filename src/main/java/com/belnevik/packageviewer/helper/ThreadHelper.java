/*
 * Tells whether the caller is on the main thread by comparing loopers. A Handler bound to the main
 * looper queues work there, either at once or after a delay.
 */
package com.belnevik.packageviewer.helper;

import android.os.Handler;
import android.os.Looper;

public class ThreadHelper {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Posts to the main thread's queue, from any thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postOnMainThreadWithDelay(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
