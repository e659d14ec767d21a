/*
 * Drives the settings screen's update check against an HTTPS stub server started as a separate
 * process, and checks which dialog, toast or started activity each server answer produces. It also
 * checks HttpHelper.downloadToFile against an in-process HTTP server. startServer launches the
 * stub once for the whole class, with version 1.1, code 2 and the download URL, and waits for its
 * first output line. checkUpdate builds one SettingActivity per test instance and clicks its
 * update row. newDialog and expectToast wrap that click and wait through Idle.until. Tests edit
 * the app's own PackageInfo to change what the check sends.
 */
package com.belnevik.packageviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.belnevik.packageviewer.helper.HttpHelper;
import com.belnevik.packageviewer.ui.me.SettingActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

/**
 * Settings row 3 against stubs/updateserver, run as a process of its own on 127.0.0.1:443, which
 * the JVM reaches by name through the hosts file and trust store set in the pom.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * The stub returns this URL, and the first test expects it as the data of the VIEW intent.
     */
    private static final String URL = "https://www.toolsuite.example/download/packageviewer-1.1.apk";
    private static Process _server;

    private SettingActivity _settings;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs the stub as a single-file source program with the current JVM's java binary.
        // redirectErrorStream merges stderr into stdout, so a startup error is the line the
        // assertion reports.
        _server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/updateserver/UpdateServer.java",
                "keystore=" + System.getProperty("certs.dir") + "/update-server.p12",
                "password=" + System.getProperty("store.password"),
                "version=1.1", "code=2", "url=" + URL).redirectErrorStream(true).start();
        // Blocks until the stub prints its first line. A stub that exits first yields null, which
        // fails the assertion.
        String line = new BufferedReader(new InputStreamReader(_server.getInputStream())).readLine();
        assertTrue(line, line != null && line.startsWith("listening"));
    }

    @AfterClass
    public static void stopServer() {
        _server.destroy();
    }

    private void checkUpdate() {
        if (_settings == null) {
            _settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        }
        // Clears earlier toasts so expectToast waits only for one raised by this click.
        ShadowToast.reset();
        ListView list = _settings.findViewById(R.id.setting_list);
        // Position 2 is the third row of the settings list.
        list.performItemClick(null, 2, 2);
    }

    private AlertDialog newDialog() {
        // Kept so the wait ends only when a different dialog appears. Without it, the second
        // newDialog call in the first test would return the old, already shown dialog at once.
        Object before = ShadowDialog.getLatestDialog();
        checkUpdate();
        Idle.until("the update dialog", () -> ShadowDialog.getLatestDialog() != before);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void expectToast(String text) {
        checkUpdate();
        Idle.until(text, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static PackageInfo ownPackage() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.belnevik.packageviewer");
    }

    @Test
    public void aNewerVersionOffersAnUpdateOrKeepsQuietForIt() {
        newDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's posted tasks so the started activity is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(_settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(URL, view.getDataString());

        AlertDialog dialog = newDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // After the user declines, the next check shows the up-to-date toast and no new dialog, as
        // the following assertion confirms.
        expectToast("当前版本是最新版本");
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theLatestVersionIsUpToDate() {
        // The stub's code is 2, so 2 < 2 is false and it answers update_type 0.
        ownPackage().versionCode = 2;
        expectToast("当前版本是最新版本");
    }

    @Test
    public void anErrorAnswerIsANetworkError() {
        // The name is sent unencoded, so '#' cuts vcode off the request, and the server refuses it.
        ownPackage().versionName = "1.0#";
        expectToast("网络异常，请稍后再试。");
    }

    @Test
    public void aDownloadSavesTheWholeFileOrNothing() throws Exception {
        // Random seeded with 1 gives the same 30000 bytes on every run.
        byte[] body = new byte[30000];
        new Random(1).nextBytes(body);
        // Port 0 lets the system pick a free port, which getAddress later reports.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/file.bin");
            // A length of -1 sends no body with the 404.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
            File dir = RuntimeEnvironment.getApplication().getCacheDir();
            File file = new File(dir, "file.bin");
            HttpHelper.downloadToFile(base + "/file.bin", file.getPath());
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));

            File missing = new File(dir, "missing.bin");
            HttpHelper.downloadToFile(base + "/missing.bin", missing.getPath());
            // A failed download must leave no file behind.
            assertFalse(missing.exists());
        } finally {
            server.stop(0);
        }
    }
}
