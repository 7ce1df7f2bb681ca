/*
 * Serializable holder for a name and two document numbers, a passport id and a card id; every
 * field starts null and is filled only through its setter.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

/**
 * Serializable lets instances be written as a byte stream; that works because every field is a
 * String.
 */
public class TypeCertificateBean implements Serializable {
    private String nameStr;
    private String passportId;
    private String  cardId;

    public String getNameStr() {
        return nameStr;
    }

    public void setNameStr(String nameStr) {
        this.nameStr = nameStr;
    }

    public String getPassportId() {
        return passportId;
    }

    public void setPassportId(String passportId) {
        this.passportId = passportId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
