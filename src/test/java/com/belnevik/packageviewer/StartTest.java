/*
 * Runs the splash on Robolectric's clock and then the main screen it hands over to. The back key
 * is swallowed, and nothing happens before 3 s. By then the zoom has ended and the splash finishes
 * with an intent to the main screen. That screen shows a Loading dialog until its user-app list
 * appears.
 */
package com.belnevik.packageviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevik.packageviewer.ui.MainActivity;
import com.belnevik.packageviewer.ui.SplashActivity;
import com.belnevik.packageviewer.ui.component.Loading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOverToMainWhichListsTheUserApps() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ImageView image = splash.get().findViewById(R.id.splash_image);
        // onKeyDown returning true means the back key was consumed, so the splash cannot be left
        // early.
        assertTrue(splash.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // At 900 ms the splash is still running.
        assertFalse(splash.get().isFinishing());
        // Robolectric plays the zoom at once when it starts, after the 1 s wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Total clock time is now 3000 ms, and the image has reached its final scale of 1.15.
        assertEquals(1.15f, image.getScaleX(), 0.001f);
        assertTrue(splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Loading must be the dialog showing right after setup, before the list arrives.
        assertTrue(ShadowDialog.getLatestDialog() instanceof Loading);
        Toolbar toolbar = main.findViewById(R.id.tool_bar);
        Idle.until("the list", () -> toolbar.getTitle().toString().startsWith("第三方应用("));

        // Once the title carries its count, the dialog has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ListView list = main.findViewById(R.id.package_list);
        // The count in the title must equal the number of rows.
        assertEquals("第三方应用(" + list.getAdapter().getCount() + ")", toolbar.getTitle().toString());
        boolean listsItself = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView id = list.getAdapter().getView(i, null, list).findViewById(R.id.app_id);
            // The app itself is a user app under Robolectric, so it must appear in this list.
            listsItself |= id.getText().toString().equals("[用户]com.belnevik.packageviewer");
        }
        assertTrue(listsItself);
    }
}
