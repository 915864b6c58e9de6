// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.SendMessageToWX (no registry serves that
// SDK): the request the share code fills and hands to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        /**
         * 0 sends to a chat, 1 to moments.
         */
        public int scene;
    }
}
