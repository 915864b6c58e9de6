// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXEmojiObject (no registry serves that SDK):
// message content that is an emoji (animated image) file.
package com.tencent.mm.sdk.modelmsg;

public class WXEmojiObject implements WXMediaMessage.IMediaObject {
    public String emojiPath;
}
