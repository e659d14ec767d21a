/*
 * Checks the detail screen for the notes package installed by TestPackages. It covers the header,
 * the ten title=value rows, and that tapping the first row copies the package id with a toast. It
 * also checks that tapping the last row starts the signature screen for the same package, and that
 * a missing id closes the screen.
 */
package com.belnevik.packageviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevik.packageviewer.ui.appviewer.AppDetailActivity;
import com.belnevik.packageviewer.ui.appviewer.SignatureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {

    @Before
    public void setUp() {
        // Reinstalled before each test because Robolectric gives every test a fresh application
        // and package manager.
        TestPackages.install();
    }

    private static AppDetailActivity open(String packageId) {
        return TestPackages.open(AppDetailActivity.class, packageId);
    }

    @Test
    public void detailsShowHeaderAndRowsCopyAValueAndOpenTheSignature() throws Exception {
        AppDetailActivity activity = open(TestPackages.NOTES);
        assertNotNull(((ImageView) activity.findViewById(R.id.app_image)).getDrawable());
        assertEquals("笔记", ((TextView) activity.findViewById(R.id.app_name)).getText().toString());
        assertEquals("2.1-21", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());

        ListView list = activity.findViewById(R.id.app_detail_list);
        // Formatting the fixed install and update times in the default time zone keeps the
        // expectation independent of where the test runs.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The last row holds the SHA-1 fingerprint of valid.cer, which is 40 hex digits for its 20
        // bytes.
        assertEquals(List.of(
                "包名（应用ID）=com.example.notes",
                "应用用户ID=0",
                "版本名称（Version Name）=2.1",
                "版本大小（Version Code）=21",
                "安装时间=" + format.format(new Date(1600000000000L)),
                "最近更新时间=" + format.format(new Date(1700000000000L)),
                "最低版本=此应用依赖的Android最低版本：23",
                "最优版本=此应用的目标Android版本：33",
                "数据目录=/data/data/com.example.notes",
                "签名信息=" + TestPackages.digest("SHA-1", "valid.cer", 40)), TestPackages.detailRows(list));

        // Position 0 is the package-id row, so its value is what must land on the clipboard.
        list.performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TestPackages.NOTES, clipboard.getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());

        // Position 9 is the signature row, which starts another screen instead of copying.
        list.performItemClick(null, 9, 9);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(TestPackages.NOTES, intent.getStringExtra("package_id"));
    }

    @Test
    public void withoutPackageIdItCloses() {
        // A null extra makes AppDetailUI.init return false, so onCreate finishes the activity.
        assertTrue(open(null).isFinishing());
    }
}
