/*
 * Drives the main screen over four packages: three user apps (the two from TestPackages plus the
 * app itself) and one system app. It asserts the count titles on the toolbar, the sorted row
 * texts, the icon files cached under the data path, the intents from row clicks, and the drawer's
 * three filters plus its settings entry. Tests wait through Idle because package loading and icon
 * work run off the main thread and post back.
 */
package com.belnevik.packageviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevik.packageviewer.buz.AppBuz;
import com.belnevik.packageviewer.buz.AppObject;
import com.belnevik.packageviewer.ui.MainActivity;
import com.belnevik.packageviewer.ui.appviewer.AppDetailActivity;
import com.belnevik.packageviewer.ui.me.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The main list and its drawer filters, over the packages of TestPackages and the app itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    /**
     * Set by open() and read by rows() and the tests, so open() must run before either.
     */
    private MainActivity _main;
    private Toolbar _toolbar;
    private ListView _list;

    @Before
    public void setUp() {
        TestPackages.install();
    }

    private void open() {
        _main = Robolectric.buildActivity(MainActivity.class).setup().get();
        _toolbar = _main.findViewById(R.id.tool_bar);
        _list = _main.findViewById(R.id.package_list);
        // The title gets its parenthesised count only when loading finishes, so a "(" in it marks
        // the list as ready.
        Idle.until("the list", () -> _toolbar.getTitle().toString().contains("("));
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < _list.getAdapter().getCount(); i++) {
            View row = _list.getAdapter().getView(i, null, _list);
            rows.add(((TextView) row.findViewById(R.id.app_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.app_id)).getText());
        }
        // Sorting makes the comparison independent of the adapter's order.
        rows.sort(null);
        return rows;
    }

    @Test
    public void rowsShowNameKindAndIdWithIconsSavedOnceAndShown() throws Exception {
        // An icon already saved is kept as it is, not written again.
        File saved = new File(App.instance().dataPath() + "/packageicons/" + TestPackages.NOTES);
        // The cache file is named by the package id alone, with no extension, under packageicons
        // in the app's data path.
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[]{1, 2, 3});

        open();
        assertEquals("第三方应用(3)", _toolbar.getTitle().toString());
        assertEquals(List.of("应用查看器 [用户]com.belnevik.packageviewer", "旧应用 [用户]com.example.old",
                "笔记 [用户]com.example.notes"), rows());

        // Still holds the three planted bytes, so the loader skipped this package rather than
        // writing its icon again.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
        // The other three packages had no file and now have one with content. This includes the
        // system dialer, which the user filter hides from the list.
        for (String id : new String[]{TestPackages.OLD, TestPackages.DIALER, "com.belnevik.packageviewer"}) {
            File icon = new File(App.instance().dataPath() + "/packageicons/" + id);
            assertTrue(id, icon.length() > 0);
        }
        // Waits until each of the three visible rows has a drawable, because icons reach the rows
        // after the list itself appears.
        Idle.until("the icons", () -> {
            for (int i = 0; i < _list.getChildCount(); i++) {
                if (((ImageView) _list.getChildAt(i).findViewById(R.id.app_icon)).getDrawable() == null) {
                    return false;
                }
            }
            return _list.getChildCount() == 3;
        });
    }

    @Test
    public void twoLoadsAtOnceListEachPackageOnce() throws Exception {
        // A fresh AppBuz outside any screen, so only the two direct calls load packages.
        AppBuz buz = new AppBuz();
        buz.init(RuntimeEnvironment.getApplication());
        // Callbacks can arrive on other threads, which is why the list is thread-safe and a latch
        // counts them.
        List<AppObject[]> lists = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(2);
        AppBuz.GetPackageCallback callback = list -> {
            lists.add(list);
            done.countDown();
        };
        // Two overlapping loads on one instance must each deliver exactly four entries. Neither
        // may pick up or duplicate the other's results.
        buz.getPackages(callback);
        buz.getPackages(callback);
        // await returns false if both callbacks have not arrived within 20 seconds, failing the
        // test instead of letting it hang.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        for (AppObject[] list : lists) {
            assertEquals(4, list.length);
        }
    }

    @Test
    public void tappedRowOpensItsDetails() {
        open();
        for (int i = 0; i < _list.getAdapter().getCount(); i++) {
            // Each row's intent must carry the package id of the adapter item at that same
            // position.
            _list.performItemClick(null, i, i);
            Intent intent = shadowOf(_main).getNextStartedActivity();
            assertEquals(AppDetailActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(((AppObject) _list.getAdapter().getItem(i)).packageId, intent.getStringExtra("package_id"));
        }
    }

    /**
     * Robolectric draws nothing, so the drawer's slide is stepped here as a frame would.
     */
    private void settle(DrawerLayout drawer) {
        // Lets the close animation's time pass. computeScroll then applies the scroller's end
        // position, and a second idle runs whatever that posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerFiltersTheListAndOpensSettings() {
        open();
        DrawerLayout drawer = _main.findViewById(R.id.drawer_layout);
        ListView drawerList = _main.findViewById(R.id.drawer_list_view);

        // Drawer positions 0, 1 and 2 choose all, system and user apps, matching the counts 4, 1
        // and 3. Position 3 opens settings.
        String[] titles = {"所有应用(4)", "系统应用(1)", "第三方应用(3)"};
        for (int position = 0; position < 3; position++) {
            // Passing false opens the drawer without animation, so a single idle is enough for
            // isDrawerOpen to be true.
            drawer.openDrawer(Gravity.START, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            drawerList.performItemClick(null, position, position);
            String title = titles[position];
            // title is a fresh, effectively final local on each pass, so the lambda can capture
            // it.
            Idle.until(title, () -> _toolbar.getTitle().toString().equals(title));
            settle(drawer);
            // Choosing a filter must also close the drawer.
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            if (position == 1) {
                assertEquals(List.of("电话 [系统]com.example.dialer"), rows());
            }
        }

        drawer.openDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 3 is the settings entry, which starts SettingActivity and closes the drawer.
        drawerList.performItemClick(null, 3, 3);
        settle(drawer);
        assertEquals(SettingActivity.class.getName(), shadowOf(_main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }
}
