// Plain stand-in for the AMap location SDK (a device position can't be had here): the error part of a location report; code 0 means a fix.
package com.amap.api.location;

public class AMapLocException extends Exception {
    private final int errorCode;

    AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
