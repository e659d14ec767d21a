/*
 * Checks the settings screen's four rows and where each leads. The tools row opens a web screen
 * with JavaScript on, the feedback row builds a URL ending in a stored device id, and the about
 * row leads to the version name. A web screen started without a title falls back to a generic one.
 * clickRow builds the settings screen lazily, so one test can click several times on a single
 * instance.
 */
package com.belnevik.packageviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevik.packageviewer.helper.ConfigHelper;
import com.belnevik.packageviewer.ui.component.WebViewActivity;
import com.belnevik.packageviewer.ui.me.AboutActivity;
import com.belnevik.packageviewer.ui.me.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Created by clickRow on first use and kept for the test, so repeated clicks hit the same
     * screen and their intents queue on it.
     */
    private SettingActivity _settings;

    private Intent clickRow(int position) {
        if (_settings == null) {
            _settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        }
        ListView list = _settings.findViewById(R.id.setting_list);
        list.performItemClick(null, position, position);
        // Returns the intent the click started, or null if it started none.
        return shadowOf(_settings).getNextStartedActivity();
    }

    private static WebViewActivity openWeb(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsFourRowsWithIcons() {
        _settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置", _settings.getSupportActionBar().getTitle().toString());
        ListView list = _settings.findViewById(R.id.setting_list);
        String[] titles = {"土拨鼠工具全集", "反馈建议", "检查升级", "关于我们"};
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.setting_title)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.settting_icon)).getDrawable());
        }
    }

    @Test
    public void toolsRowOpensTheToolsPage() {
        // The click's intent is replayed into a WebViewActivity by hand, since Robolectric records
        // started activities without launching them.
        WebViewActivity web = openWeb(clickRow(0));
        assertEquals("土拨鼠应用", web.getSupportActionBar().getTitle().toString());
        WebView webView = web.findViewById(R.id.webview);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // getLastLoadedUrl reports what loadUrl received; Robolectric's WebView fetches nothing.
        assertEquals("https://www.toolsuite.example/android/app/list", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void feedbackSendsTheSameDeviceIdEachTime() {
        String first = clickRow(1).getStringExtra("url");
        String prefix = "https://www.toolsuite.example/appfeedback?package=com.belnevik.packageviewer&c=android&device=";
        // Read back under the key the app stores it with, so the id must be saved by the time the
        // first click has run. It is 36 characters long.
        String deviceId = ConfigHelper.getString("_____device_id_____");
        assertEquals(36, deviceId.length());
        assertEquals(prefix + deviceId, first);
        // A second click must reuse the stored id rather than make a new one, which gives an
        // identical URL.
        assertEquals(first, clickRow(1).getStringExtra("url"));
    }

    @Test
    public void aboutRowShowsTheVersionName() {
        // Position 3 is the about row; position 2, the update check, is not clicked in these
        // tests.
        Intent intent = clickRow(3);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
    }

    @Test
    public void aWebPageWithoutTitleSaysWebPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("url", "https://www.toolsuite.example/");
        // No title extra is put, so the action bar shows the generic web page label.
        assertEquals("网页", openWeb(intent).getSupportActionBar().getTitle().toString());
    }
}
