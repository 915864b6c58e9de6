// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXTextObject (no registry serves that SDK):
// message content that is plain text.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
