/*
 * Builds fake packages for Robolectric's package manager. It also gives tests independent ways to
 * compute what screens should show: fingerprints and certificates straight from the certificate
 * files, and each list row read back as title=value. All three packages share version, install
 * times, SDK levels and a data directory built from the id. They differ only in id, label, system
 * flag and certificate.
 */
package com.belnevik.packageviewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Installs two user apps and a system app in Robolectric's package manager, signed with the
 * certificates the build makes with keytool (target/certs).
 */
public class TestPackages {
    /**
     * NOTES and DIALER share valid.cer; only OLD uses expired.cer.
     */
    public static final String NOTES = "com.example.notes";
    public static final String OLD = "com.example.old";
    public static final String DIALER = "com.example.dialer";

    public static void install() {
        install(NOTES, "笔记", 0, "valid.cer");
        install(OLD, "旧应用", 0, "expired.cer");
        install(DIALER, "电话", ApplicationInfo.FLAG_SYSTEM, "valid.cer");
    }

    private static void install(String id, String name, int flags, String cert) {
        PackageInfo info = new PackageInfo();
        info.packageName = id;
        info.versionName = "2.1";
        info.versionCode = 21;
        info.firstInstallTime = 1600000000000L;
        info.lastUpdateTime = 1700000000000L;
        // The Signature wraps the raw certificate file bytes, so SignatureHelper's digests equal
        // digests of the file itself.
        info.signatures = new Signature[]{new Signature(certBytes(cert))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = id;
        // nonLocalizedLabel makes the label the plain name, with no resource lookup.
        info.applicationInfo.nonLocalizedLabel = name;
        // Flags 0 list an app as a user app; FLAG_SYSTEM makes the dialer the only system app.
        info.applicationInfo.flags = flags;
        info.applicationInfo.minSdkVersion = 23;
        info.applicationInfo.targetSdkVersion = 33;
        info.applicationInfo.dataDir = "/data/data/" + id;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static byte[] certBytes(String file) {
        try {
            // A missing certs.dir property or file surfaces as an unchecked RuntimeException, so
            // callers need no throws clause.
            return Files.readAllBytes(Paths.get(System.getProperty("certs.dir"), file));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts a screen that shows one package, as the app does, with the extra "package_id".
     */
    public static <T extends Activity> T open(Class<T> screen, String packageId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("package_id", packageId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The digest of a certificate file as the screens show it: upper-case hex, no separators.
     */
    public static String digest(String algorithm, String file, int hexDigits) throws Exception {
        // BigInteger with sign 1 reads the digest as unsigned. Padding to hexDigits keeps leading
        // zeros, so a SHA-1 digest starting with byte 0x00 still prints 40 digits.
        return String.format("%0" + hexDigits + "X", new BigInteger(1, MessageDigest.getInstance(algorithm).digest(certBytes(file))));
    }

    /**
     * The "title=value" text of each row of a detail or signature list.
     */
    public static List<String> detailRows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Each row is built fresh through getView, so rows off screen are read as well.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Only the title and description views are read from each row.
            rows.add(((TextView) row.findViewById(R.id.app_detail_title)).getText() + "="
                    + ((TextView) row.findViewById(R.id.app_detail_desc)).getText());
        }
        return rows;
    }

    public static X509Certificate cert(String file) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(certBytes(file)));
    }
}
