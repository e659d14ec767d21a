package com.belnevik.packageviewer.ui.appviewer;

import android.os.Bundle;
import android.view.ViewGroup;

import com.belnevik.packageviewer.R;
import com.belnevik.packageviewer.ui.appviewer.view.AppDetailUI;
import com.belnevik.packageviewer.ui.component.BaseActivity;

/**
 * Shows one package's details; the package id comes in the extra "package_id".
 */
public class AppDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);

        AppDetailUI appDetailUI = new AppDetailUI(this, new AppDetailPresenter(this));
        // Nothing to show for a missing or empty package id, so the screen closes.
        if (!appDetailUI.init(getIntent().getStringExtra("package_id"), (ViewGroup) findViewById(android.R.id.content))) {
            finish();
        }
    }
}
