/*
 * Shows the about screen and fills its version label with the version name that the package
 * manager reports for this app's own package.
 */
package com.belnevik.packageviewer.ui.me;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.belnevik.packageviewer.R;
import com.belnevik.packageviewer.ui.component.BaseActivity;

public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setActionBar("关于我们");

        // Any exception from the view lookup or the package query is logged, and the label is left
        // as laid out.
        try {
            TextView verText = (TextView) findViewById(R.id.txt_version);
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
            verText.setText(packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
