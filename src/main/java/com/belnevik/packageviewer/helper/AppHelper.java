/*
 * Reads this app's own version and builds a detail record for any installed package, including
 * signing hashes and X.509 certificate fields. Failures are printed, and whatever was filled so
 * far is returned.
 */
package com.belnevik.packageviewer.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.belnevik.packageviewer.ui.appviewer.AppDetailObject;
import com.belnevik.packageviewer.ui.appviewer.SignatureInfo;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

public class AppHelper {
    /**
     * Returns an empty string when the lookup throws.
     */
    public static String getVersionName(Context context){
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Stays 0 when the lookup throws.
     */
    public static int getVersionCode(Context context){
        int version = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns null only for a null or empty name. For an unknown package, the lookup throws and is
     * caught below, so the record comes back with only id set.
     */
    public static AppDetailObject getAppDetailObject(Context context, String packageName){
        if(TextUtils.isEmpty(packageName)){
            return null;
        }
        AppDetailObject data = new AppDetailObject();
        data.id = packageName;
        try {
            PackageManager manager = context.getPackageManager();
            // GET_SIGNATURES makes info.signatures available to the hash and certificate steps.
            PackageInfo info = manager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
            );
            data.name = info.applicationInfo.loadLabel(manager).toString();

            data.icon = info.applicationInfo.loadIcon(manager);
            data.versionCode = info.versionCode;
            data.versionName = info.versionName;
            data.firstInstallTime = info.firstInstallTime;
            data.lastUpdateTime = info.lastUpdateTime;
            data.minSdkVersion = info.applicationInfo.minSdkVersion;
            data.targetSdkVersion = info.applicationInfo.targetSdkVersion;
            data.dataDir = info.applicationInfo.dataDir;
            data.uid = info.applicationInfo.uid;
            {
                // The signature record is attached before its fields are filled. If a later step
                // throws anything other than the two validity exceptions, the outer catch still
                // returns the hashes and fields set up to that point.
                SignatureInfo sign = new SignatureInfo();
                data.signatureInfo = sign;
                sign.md5 = SignatureHelper.signatureMD5(info.signatures);
                sign.sha1 = SignatureHelper.signatureSHA1(info.signatures);
                sign.sha256 = SignatureHelper.signatureSHA256(info.signatures);

                X509Certificate cert = SignatureHelper.getX509Certificate(info.signatures);
                try{
                    sign.certPrincipal = cert.getIssuerX500Principal().getName();
                    sign.certVer = "" + cert.getVersion();
                    sign.certAlgorithmName = cert.getSigAlgName();
                    sign.certAlgorithmOID = cert.getSigAlgOID();
                    sign.serialNumber = cert.getSerialNumber().toString();
                    // Holds the hex of the DER-encoded to-be-signed part of the certificate, not
                    // the whole certificate.
                    sign.der = SignatureHelper.toHexString(cert.getTBSCertificate());
                    sign.beginTime = cert.getNotBefore();
                    sign.endTime = cert.getNotAfter();
                    sign.issuerDN = cert.getIssuerDN().getName();
                    sign.subjectDN = cert.getSubjectDN().getName();
                    // isValid is set to true before the check, so only the expired or
                    // not-yet-valid exceptions turn it false. Every field above is already set by
                    // then, so an expired certificate still shows its details.
                    sign.isValid = true;
                    cert.checkValidity();
                }catch (CertificateExpiredException | CertificateNotYetValidException ex){
                    sign.isValid = false;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
