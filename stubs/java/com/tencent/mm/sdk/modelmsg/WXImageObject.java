// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXImageObject (no registry serves that SDK):
// message content that is an image file.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
}
