/*
 * Mutable holder for audit results: three int status codes for the ID card, the ID tour and the
 * passport, plus a text advice; nothing here checks or interprets the codes.
 */
package com.brarerel.traveltomyhome.beans;

public class UserShenHe {
    /**
     * Unset int statuses read as 0, so a status that was never set looks the same as one set to 0.
     */
    private int auditIDCardStatus;
    private int auditIDTourStatus;
    private int auditPassportStatus;

    public int getAuditIDCardStatus() {
        return auditIDCardStatus;
    }

    public void setAuditIDCardStatus(int auditIDCardStatus) {
        this.auditIDCardStatus = auditIDCardStatus;
    }

    public int getAuditIDTourStatus() {
        return auditIDTourStatus;
    }

    public void setAuditIDTourStatus(int auditIDTourStatus) {
        this.auditIDTourStatus = auditIDTourStatus;
    }

    public int getAuditPassportStatus() {
        return auditPassportStatus;
    }

    public void setAuditPassportStatus(int auditPassportStatus) {
        this.auditPassportStatus = auditPassportStatus;
    }

    public String getAuditAdvice() {
        return auditAdvice;
    }

    public void setAuditAdvice(String auditAdvice) {
        this.auditAdvice = auditAdvice;
    }

    /**
     * Declared after its accessors, which Java allows; it stays null until setAuditAdvice is
     * called.
     */
    private String  auditAdvice;
}
