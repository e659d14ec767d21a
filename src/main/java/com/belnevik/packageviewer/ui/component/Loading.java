/*
 * A progress dialog with no title whose only content is a spinner. Cancelling it, as the back key
 * does, goes through cancle().
 */
package com.belnevik.packageviewer.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner dialog. Back cancels it, and cancle() tells the owner so.
 */
public class Loading extends Dialog {

    public Loading(Activity activity) {
        super(activity);
        // requestWindowFeature has to come before setContentView, because a window's features
        // cannot change once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(activity));
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancle();
            }
        });
    }

    public void cancle() {
    }
}
