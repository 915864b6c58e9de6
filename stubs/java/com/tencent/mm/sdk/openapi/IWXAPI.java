// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (no registry serves that SDK):
// only the calls the share code makes. WXAPIFactory.createWXAPI gives the implementation.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    /**
     * Returns false when WeChat is not installed.
     */
    boolean registerApp(String appId);

    /**
     * The API level the installed WeChat reports (its package's version code), or 0 when it is not
     * installed.
     */
    int getWXAppSupportAPI();

    /**
     * Hands the request to the WeChat app by an intent. Nothing is sent, and false comes back, when
     * WeChat is not installed or takes no such intent.
     */
    boolean sendReq(SendMessageToWX.Req req);
}
