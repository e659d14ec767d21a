package com.belnevik.packageviewer.ui.component;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * A screen with the theme's action bar, titled by the screen itself.
 */
public class BaseActivity extends AppCompatActivity {

    public void setActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
