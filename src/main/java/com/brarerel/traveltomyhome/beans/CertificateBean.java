/*
 * Holds a certificate's name, id and date as strings with getters only. Values come solely from
 * one of the two constructors.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class CertificateBean implements Serializable {
    private String certificateName;
    private String certificateId;
    private String certificateDate;

    /**
     * The name-only constructor leaves the id and date null, so callers reading them must handle
     * null.
     */
    public CertificateBean(String certificateName) {
        this.certificateName = certificateName;
    }

    public CertificateBean(String certificateName, String certificateId, String certificateDate) {
        this.certificateName = certificateName;
        this.certificateId = certificateId;
        this.certificateDate = certificateDate;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public String getCertificateDate() {
        return certificateDate;
    }
}
