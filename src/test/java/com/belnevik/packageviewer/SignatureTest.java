/*
 * Checks the signature screen for the notes package, rebuilding each of its eleven title=value
 * rows independently from valid.cer. It also checks that the title joins the app name with a fixed
 * suffix and that tapping a row copies its value. Further tests confirm an expired certificate is
 * flagged and that a missing or uninstalled package closes the screen.
 */
package com.belnevik.packageviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;

import com.belnevik.packageviewer.ui.appviewer.SignatureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

    @Before
    public void setUp() {
        TestPackages.install();
    }

    private static SignatureActivity open(String packageId) {
        return TestPackages.open(SignatureActivity.class, packageId);
    }

    @Test
    public void showsTheCertificateAndCopiesARow() throws Exception {
        SignatureActivity activity = open(TestPackages.NOTES);
        X509Certificate cert = TestPackages.cert("valid.cer");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The last expected value pads the hex of getTBSCertificate to two digits per byte, so
        // leading zero bytes still print as 00.
        assertEquals(List.of(
                "MD5=" + TestPackages.digest("MD5", "valid.cer", 32),
                "SHA1=" + TestPackages.digest("SHA-1", "valid.cer", 40),
                "SHA256=" + TestPackages.digest("SHA-256", "valid.cer", 64),
                "有效时间=" + format.format(cert.getNotBefore()) + " 到 " + format.format(cert.getNotAfter()),
                "签名是否过期=有效",
                "证书发布方=CN=Valid,O=Tester",
                "证书版本号=3",
                "证书算法名称=SHA256withRSA",
                "证书算法OID=1.2.840.113549.1.1.11",
                "证书机器码=" + cert.getSerialNumber(),
                "证书DER编码=" + String.format("%0" + cert.getTBSCertificate().length * 2 + "X",
                        new BigInteger(1, cert.getTBSCertificate()))), TestPackages.detailRows((ListView) activity.findViewById(R.id.app_signature_list)));
        assertEquals("笔记 签名信息", activity.getSupportActionBar().getTitle().toString());

        ListView list = activity.findViewById(R.id.app_signature_list);
        // Position 2 is the SHA256 row, so its full 64-digit value is what must be copied.
        list.performItemClick(null, 2, 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TestPackages.digest("SHA-256", "valid.cer", 64), clipboard.getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredCertificateSaysSo() {
        // Index 4 is the expiry row, and OLD is signed with expired.cer.
        assertEquals("签名是否过期=已过期", TestPackages.detailRows((ListView) open(TestPackages.OLD).findViewById(R.id.app_signature_list)).get(4));
    }

    @Test
    public void withoutPackageIdOrAnInstalledPackageItCloses() {
        assertTrue(open(null).isFinishing());
        // An id with no installed package must close the screen too, not only a missing extra.
        assertTrue(open("com.example.removed").isFinishing());
    }
}
