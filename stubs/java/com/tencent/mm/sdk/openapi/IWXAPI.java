// Plain stand-in for the WeChat SDK (WeChat can't be reached here): the API handle, which the app only declares and never calls.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
}
