/*
 * Turns a package's signing data into display values. The MD5, SHA-1 and SHA-256 fingerprints
 * share one digest step and come back as upper-case hex. The same bytes can also be parsed into an
 * X.509 certificate.
 */
package com.belnevik.packageviewer.helper;

import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Reads the first signing certificate of a package.
 */
public class SignatureHelper {

    public static String signatureMD5(Signature[] signatures) throws NoSuchAlgorithmException {
        return digest("MD5", signatures);
    }

    public static String signatureSHA1(Signature[] signatures) throws NoSuchAlgorithmException {
        return digest("SHA-1", signatures);
    }

    public static String signatureSHA256(Signature[] signatures) throws NoSuchAlgorithmException {
        return digest("SHA-256", signatures);
    }

    private static String digest(String algorithm, Signature[] signatures) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        // Only the first signature counts. An empty array throws ArrayIndexOutOfBoundsException
        // here, and an unknown algorithm name fails earlier in getInstance with
        // NoSuchAlgorithmException.
        return toHexString(digest.digest(signatures[0].toByteArray()));
    }

    public static X509Certificate getX509Certificate(Signature[] signatures) throws CertificateException {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray()));
    }

    /**
     * Upper-case hex digits, two per byte, with nothing between them.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking gives the unsigned value, so byte -1 becomes 255 and prints as FF. For
            // example, bytes {0x0A, -1} give 0AFF.
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
