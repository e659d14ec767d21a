/*
 * Certificate details for one package, all held as display text apart from the validity dates and
 * flag. SignatureActivity lists most fields, while the details list shows only summary().
 */
package com.belnevik.packageviewer.ui.appviewer;

import java.io.Serializable;
import java.util.Date;

public class SignatureInfo implements Serializable {
    public String subjectDN;
    public String issuerDN;
    /**
     * SignatureActivity shows this flag as a valid or expired label without comparing the dates
     * itself.
     */
    public boolean isValid;
    public Date beginTime;
    public Date endTime;

    /**
     * 证书的版本号
     */
    public String certVer;

    /**
     * 证书发布方
     */
    public String certPrincipal;

    /**
     * 证书算法名称
     */
    public String certAlgorithmName;

    /**
     * 证书机器码
     */
    public String serialNumber;

    /**
     * 证书算法OID
     */
    public String certAlgorithmOID;

    public String md5;
    public String sha1;
    public String sha256;

    /**
     * 证书内容
     */
    public String der;

    /**
     * Returns the SHA-1 text, which the details list shows on its signature row.
     */
    public String summary() {
        return sha1;
    }
}
