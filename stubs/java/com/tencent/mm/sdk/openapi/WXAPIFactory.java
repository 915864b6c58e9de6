// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (no registry serves that
// SDK): it talks to the WeChat app on the device (package com.tencent.mm) through the package
// manager and an ACTION_SEND intent.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.File;

public class WXAPIFactory {

    static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * checkSignature is ignored in this stub, while the WeChat SDK, when it is true, checks the
     * installed WeChat's signing certificate before serving calls.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new DeviceWXAPI(context, appId);
    }

    static class DeviceWXAPI implements IWXAPI {
        final Context context;
        String appId;

        DeviceWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        private PackageInfo getWeChat() {
            try {
                return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return getWeChat() != null;
        }

        @Override
        public int getWXAppSupportAPI() {
            PackageInfo info = getWeChat();
            return info == null ? 0 : (int) info.getLongVersionCode();
        }

        /**
         * Text and web pages go as text/plain (the URL as the text, the title as the subject);
         * images and emoji go as a file stream.
         */
        @Override
        public boolean sendReq(SendMessageToWX.Req req) {
            if (getWeChat() == null) {
                return false;
            }
            WXMediaMessage msg = req.message;
            // The WeChat SDK hands requests to WeChat's own entry activity as a bundle; this stub
            // uses a shared ACTION_SEND intent instead.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(WECHAT_PACKAGE);
            if (msg.mediaObject instanceof WXTextObject) {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, ((WXTextObject) msg.mediaObject).text);
            } else if (msg.mediaObject instanceof WXWebpageObject) {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, ((WXWebpageObject) msg.mediaObject).webpageUrl);
            } else if (msg.mediaObject instanceof WXImageObject) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(((WXImageObject) msg.mediaObject).imagePath)));
            } else if (msg.mediaObject instanceof WXEmojiObject) {
                intent.setType("image/gif");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(((WXEmojiObject) msg.mediaObject).emojiPath)));
            } else {
                return false;
            }
            intent.putExtra(Intent.EXTRA_SUBJECT, msg.title);
            intent.putExtra("description", msg.description);
            intent.putExtra("thumbData", msg.thumbData);
            intent.putExtra("transaction", req.transaction);
            intent.putExtra("scene", req.scene);
            intent.putExtra("appId", appId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
    }
}
