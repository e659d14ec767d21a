/*
 * Follows the path a device takes without naming any screen in code. The launch intent comes from
 * the package manager, and the splash is built from it. Its wait is then run out on the main
 * looper, and the next activity is built from whatever intent the splash started. Native graphics
 * mode lets the decor view really draw into the bitmap.
 */
package com.belnevik.packageviewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in Robolectric as a user does: the manifest's launcher, the splash, then the main
 * screen, whose title and rows it prints and whose picture it saves as target/main-screen.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's launcher activity, so a change of
        // launcher is followed without editing the test.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // 3000 ms of looper time covers the splash's wait and zoom before it starts the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The started intent is passed on, so the next screen sees any extras the splash put in
        // it.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        Toolbar toolbar = main.findViewById(R.id.tool_bar);
        ListView list = main.findViewById(R.id.package_list);
        Idle.until("the list", () -> toolbar.getTitle().toString().contains("("));
        System.out.println(toolbar.getTitle());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + ((TextView) row.findViewById(R.id.app_name)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.app_id)).getText());
        }

        View screen = main.getWindow().getDecorView();
        // Waits for the first row's icon, or passes at once on an empty list, so the picture is
        // not taken before icons arrive.
        Idle.until("the icons", () -> list.getChildCount() == 0 || ((ImageView) list.getChildAt(0).findViewById(R.id.app_icon)).getDrawable() != null);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the process's working directory.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/main-screen.png");
    }
}
