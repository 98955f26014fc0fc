// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI (WeChat SDK): the calls the app makes.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();
}
