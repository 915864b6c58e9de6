/*
 * Shares a page, plain text or a downloaded image through one ShareHelper instance. setupShare,
 * shareTextContent and shareImageUrl set shareType to 0, 1 or 2, along with the fields each mode
 * needs. showShareDialog builds a panel of items whose ids flow through onClick into
 * handleShareAction. That method sends to WeChat through the registered IWXAPI, launches an
 * ACTION_SEND intent aimed at a matching package, copies the URL or opens the system chooser.
 * Image sharing first downloads through HttpRequest; ShareImageCallback writes the file and posts
 * ShareChooserTask, which calls back into this class through its package-visible fields.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXEmojiObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenbedex.corelib.core.ContextHolder;
import com.fenbedex.corelib.core.Logger;
import com.fenbedex.corelib.core.ValueType;
import com.fenbedex.corelib.core.utils.CommonUtil;
import com.fenbedex.corelib.core.utils.LeBitmapUtil;
import com.fenbedex.corelib.core.utils.StringUtils;
import com.fenbedex.talkmoment.MainController;
import com.fenbedex.talkmoment.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareHelper extends ContextHolder implements View.OnClickListener {

    /**
     * Passed to both createWXAPI and registerApp in registerWeChat.
     */
    private static String appId = "YOUR_WECHAT_APP_ID";

    protected String shareTitle;
    protected String shareUrl;
    protected View shareView;

    protected Bitmap shareBitmap;
    protected String shareText;
    /**
     * Set once from the setting_enable_share_to_news preference when the single instance is
     * created.
     */
    protected boolean shareToNewsEnabled;
    /**
     * Package names of installed apps, filled by loadInstalledPackages; while it is null,
     * isAppInstalled reports false without loading it.
     */
    List installedPackages;

    private static ShareHelper instance;

    /**
     * Replaced in getInstance by the share-to-news preference right after construction.
     */
    private PreferenceValue setting = new PreferenceValue(ValueType.BOOLEAN, "setting_pull_refresh", false);
    protected IWXAPI api;
    protected String imagePath;
    /**
     * Created fresh by each showShareDialog call; dismissed after each handled action and by
     * copyToClipboard.
     */
    SharePopup popup;

    /**
     * Non-null only while an image download is pending; ShareChooserTask checks it so that a
     * result arriving after cancelImageLoad is dropped.
     */
    HttpRequest imageTask;

    /**
     * 0 for a page (title, URL, view), 1 for plain text, 2 for a downloaded image; it steers the
     * intent type, the panel items and the kind of WeChat message.
     */
    private int shareType;
    /**
     * URL of the image being loaded; a repeat request for the same URL shows a wait toast instead
     * of downloading again.
     */
    String lastImageUrl;
    /**
     * When true, image mode sends a WeChat emoji message even for files that are not GIFs.
     */
    boolean forceWebpage;
    /**
     * Copy of the downloaded bytes, decoded again each time a WeChat thumbnail is needed.
     */
    byte[] imageBytes;

    /**
     * Only a signature at the start of the bytes counts. JPEG is checked first and is also the
     * result when nothing matches. A null or empty array makes bytesToHex return null and this
     * call throw.
     */
    public static String detectImageExtension(byte[] bytes) {
        String hex = bytesToHex(bytes).toUpperCase();
        if (hex.startsWith("FFD8FF")) {
            return ".jpg";
        } else {
            // After JPEG, the order is PNG, GIF, TIFF, BMP; for example, bytes 89 50 4E 47 give
            // the hex 89504E47 and so .png.
            return hex.startsWith("89504E47") ? ".png" : hex.startsWith("47494638") ? ".gif" : hex.startsWith("49492A00") ? ".tif" : hex.startsWith("424D") ? ".bmp" : ".jpg";
        }
    }

    /**
     * The intent comes from buildShareIntent, so in image mode it carries the file at imagePath;
     * the bitmap argument is not read.
     */
    private void shareBitmap(Bitmap bitmap) {
        Intent intent = this.buildShareIntent(this.shareText, "image/jpg");
        ContextHolder.sActivity.startActivity(intent);
    }

    /**
     * Lazily creates the single instance under the class lock, checking again inside the lock so
     * that only one thread constructs it, and then loads the share-to-news preference into it.
     */
    public static ShareHelper getInstance() {
        if (instance == null) {
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new ShareHelper();
                    instance.setting = new PreferenceValue(ValueType.BOOLEAN, "setting_enable_share_to_news", true);
                    instance.shareToNewsEnabled = instance.setting.isEnabled();
                }
            }
        }

        return instance;
    }

    /**
     * Masks each byte to 0..255 and pads it to two lowercase hex digits: {0x0A, (byte) 0xFF} gives
     * 0aff. Null or empty input returns null, not an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; ++i) {
                String hex = Integer.toHexString(bytes[i] & 255);
                if (hex.length() < 2) {
                    sb.append(0);
                }

                sb.append(hex);
            }

            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * In image mode the file at imagePath is attached as EXTRA_STREAM only if it exists as a
     * regular file, and content is ignored; otherwise content goes into EXTRA_TEXT. setFlags
     * replaces any other flags with FLAG_ACTIVITY_NEW_TASK.
     */
    @NonNull
    private Intent buildShareIntent(String content, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        if (this.shareType == 2) {
            File file = new File(this.imagePath);
            if (file != null && file.exists() && file.isFile()) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, content);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Appends the current millisecond time to prefix; a null prefix yields only the time, and two
     * calls within the same millisecond return the same id.
     */
    private String makeUniqueId(String prefix) {
        return prefix == null ? String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
    }

    /**
     * Builds a new panel on each call and reloads the WeChat registration and the package list
     * first, so the item checks reflect the current state. Item ids match the cases in
     * handleShareAction.
     */
    final void showShareDialog() {
        this.popup = new SharePopup(ContextHolder.sContext);
        SharePanel panel = new SharePanel(ContextHolder.sContext);
        panel.getCancelButton().setOnClickListener(new ShareCancelListener(this));
        this.registerWeChat();
        this.loadInstalledPackages();
        // Copy URL is offered only in page mode.
        if (this.shareType == 0) {
            ShareItemView copyItem = this.createShareItem(11, R.string.share_copy_url, R.drawable.share_item_copyurl);
            panel.addShareItem(copyItem);
        }

        // Moments needs WeChat installed and a reported API level above this threshold; a plain
        // chat needs only WeChat installed.
        if (this.isAppInstalled("com.tencent.mm") && this.api.getWXAppSupportAPI() > 553779201) {
            ShareItemView momentsItem = this.createShareItem(2, R.string.share_wechat_moments, R.drawable.share_item_moments);
            panel.addShareItem(momentsItem);
        }

        if (this.isAppInstalled("com.tencent.mm")) {
            ShareItemView wechatItem = this.createShareItem(3, R.string.share_wechat_talk, R.drawable.share_item_wechat);
            panel.addShareItem(wechatItem);
        }

        // The Weibo and QQ items are offered only in page and text modes.
        if (this.shareType != 2) {
            if (this.isAppInstalled("com.sina.weibo")) {
                ShareItemView weiboItem = this.createShareItem(1, R.string.share_sina_weibo, R.drawable.share_item_sina);
                panel.addShareItem(weiboItem);
            }

            if (this.isAppInstalled("com.tencent.mobileqq")) {
                ShareItemView qqItem = this.createShareItem(8, R.string.share_mobileqq, R.drawable.share_item_mobileqq);
                panel.addShareItem(qqItem);
            }
        }

        ShareItemView moreItem = this.createShareItem(0, 0, R.drawable.share_item_more);
        panel.addShareItem(moreItem);
        // The More item is added unconditionally, so a count of one means no other target
        // qualified; the panel is then skipped and the image or text goes straight to the system
        // share path.
        if (panel.getShareItems().size() > 1) {
            this.popup.setContentView(panel);
            this.popup.show();
        } else if (this.shareType == 2) {
            this.shareBitmap(this.shareBitmap);
        } else {
            this.showShareChooser(this.shareText);
        }

    }

    /**
     * Overload that shows the text label.
     */
    protected ShareItemView createShareItem(int id, int title, int icon) {
        return this.createShareItem(id, title, icon, true);
    }

    /**
     * A zero title or icon leaves that part unset, as the More item does with its title; every
     * item sends its clicks to this helper's onClick.
     */
    protected ShareItemView createShareItem(int id, int title, int icon, boolean showText) {
        ShareItemView view = new ShareItemView(ContextHolder.sContext, showText);
        view.setId(id);
        if (title != 0) {
            view.setTitle(title);
        }

        if (icon != 0) {
            view.setIcon(icon);
        }

        view.setOnClickListener(this);
        return view;
    }

    /**
     * Maps panel item ids to share targets; showShareDialog does not add items 4 to 7. Unknown ids
     * do nothing except dismiss the popup.
     */
    protected void handleShareAction(int id) {
        switch (id) {
            case 0:
                if (this.shareType == 2) {
                    this.shareBitmap(this.shareBitmap);
                } else {
                    this.showShareChooser(this.shareText);
                }
                break;
            case 1:
                this.shareImageToApp(this.shareText, this.shareBitmap, "com.sina.weibo");
                break;
            case 2:
                this.shareToWeChat(this.shareTitle, this.shareUrl, this.shareBitmap, 1);
                break;
            case 3:
                this.shareToWeChat(this.shareTitle, this.shareUrl, this.shareBitmap, 0);
                break;
            case 4:
                this.shareImageToApp(this.shareText, this.shareBitmap, "com.renren.mobile.android");
                break;
            case 5:
                this.shareImageToApp(this.shareText, this.shareBitmap, "com.evernote");
                break;
            case 6:
                this.shareImageToApp(this.shareText, this.shareBitmap, "com.qzone");
                break;
            case 7:
                this.shareImageToApp(this.shareText, this.shareBitmap, "com.tencent.WBlog");
                break;
            case 8:
                this.shareTextToApp(this.shareText, "com.tencent.mobileqq");
                break;
            case 11:
                this.copyToClipboard(this.shareUrl);
        }

        // Dismissed after every id, unknown ones included.
        if (this.popup != null) {
            this.popup.dismiss();
        }

    }

    /**
     * scene is the WeChat scene: 0 a chat, 1 the moments. In page mode, a null or empty URL sends
     * the title as plain text instead of a webpage.
     */
    public void shareToWeChat(String title, String url, Bitmap bitmap, int scene) {
        if (this.shareType == 0) {
            WXMediaMessage msg = new WXMediaMessage();
            if (url != null && !url.equals("")) {
                WXWebpageObject pageObj = new WXWebpageObject();
                pageObj.webpageUrl = url;
                msg.mediaObject = pageObj;
                msg.title = title;
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The thumbnail is scaled to 100x100 without filtering; a recycled bitmap is
                    // skipped because scaling it would fail.
                    msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 100, 100, false));
                }
            } else {
                WXTextObject textObject = new WXTextObject();
                textObject.text = title;
                msg.mediaObject = textObject;
            }

            // The description is set for both webpage and text messages, from the share_subtitle
            // format applied to the title.
            msg.description = ContextHolder.sContext.getResources().getString(R.string.share_subtitle, title);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Transaction ids are the current millisecond time.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = scene;
            this.api.sendReq(req);
        } else if (this.shareType == 2) {
            // A GIF path or forceWebpage leads to the emoji message below; any other file goes as
            // an image object with a 200x200 filtered thumbnail decoded from imageBytes.
            if (!this.forceWebpage && !this.imagePath.endsWith(".gif")) {
                WXMediaMessage msg = new WXMediaMessage();
                WXImageObject imageObj = new WXImageObject();
                imageObj.imagePath = this.imagePath;
                msg.mediaObject = imageObj;
                msg.setThumbImage(Bitmap.createScaledBitmap(LeBitmapUtil.bytesToBitmap(this.imageBytes), 200, 200, true));
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = scene;
                this.api.sendReq(req);
            } else {
                WXEmojiObject emojiObj = new WXEmojiObject();
                emojiObj.emojiPath = this.imagePath;
                WXMediaMessage emojiMsg = new WXMediaMessage(emojiObj);
                emojiMsg.title = "Emoji Title";
                emojiMsg.description = "Emoji Description";
                emojiMsg.setThumbImage(Bitmap.createScaledBitmap(LeBitmapUtil.bytesToBitmap(this.imageBytes), 100, 100, true));
                SendMessageToWX.Req emojiReq = new SendMessageToWX.Req();
                // Emoji requests get a prefixed transaction id from makeUniqueId.
                emojiReq.transaction = this.makeUniqueId("emoji");
                emojiReq.message = emojiMsg;
                emojiReq.scene = scene;
                this.api.sendReq(emojiReq);
            }
        } else if (this.shareType == 1) {
            // Text mode ignores the title, url and bitmap arguments and sends shareText as both
            // the text and the description.
            WXMediaMessage msg = new WXMediaMessage();
            WXTextObject textObject = new WXTextObject();
            textObject.text = this.shareText;
            msg.mediaObject = textObject;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            msg.description = this.shareText;
            req.message = msg;
            req.scene = scene;
            this.api.sendReq(req);
        }

    }

    /**
     * Page mode: a null text is replaced by the title, URL and suffix from buildShareText, and the
     * panel opens at once.
     */
    public void setupShare(String title, String url, View view, String text) {
        this.shareType = 0;
        this.shareTitle = title;
        this.shareUrl = url;
        this.shareView = view;
        this.shareText = text == null ? this.buildShareText(this.shareUrl, this.shareTitle) : text;
        this.showShareDialog();
    }

    /**
     * Case-insensitive linear search of installedPackages; a null list reports false without
     * triggering a load.
     */
    public boolean isAppInstalled(String packageName) {
        boolean installed = false;
        if (this.installedPackages != null) {
            if (this.installedPackages.size() == 0) {
                // an empty list is reloaded, but this call still reports false
                this.loadInstalledPackages();
            } else {
                for (int i = 0; i < this.installedPackages.size(); ++i) {
                    if (((String) this.installedPackages.get(i)).equalsIgnoreCase(packageName)) {
                        installed = true;
                        break;
                    }
                }
            }
        }

        return installed;
    }

    /**
     * Queries the activities that accept ACTION_SEND with the mode's MIME type and launches the
     * first whose package name contains pkgStr, so x.y also matches x.y.z. Returns false when
     * nothing matches.
     */
    protected boolean shareImageToApp(String shareText, Bitmap image, String pkgStr) {
        String type;
        if (this.shareType == 2) {
            type = "image/jpg";
        } else {
            type = "text/plain";
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        PackageManager pm = ContextHolder.sContext.getPackageManager();
        List infos = pm.queryIntentActivities(intent, 0);
        if (!infos.isEmpty()) {
            Iterator iterator = infos.iterator();

            while (iterator.hasNext()) {
                ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                ActivityInfo info = resolveInfo.activityInfo;
                if (info.packageName.contains(pkgStr)) {
                    // Built by buildShareIntent, so image mode attaches the file at imagePath and
                    // text mode puts shareText into EXTRA_TEXT.
                    Intent i = this.buildShareIntent(shareText, type);
                    i.setComponent(new ComponentName(info.packageName, resolveInfo.activityInfo.name));
                    ContextHolder.sActivity.startActivity(i);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Uses the same substring search as shareImageToApp, but always with text/plain and shareText
     * in EXTRA_TEXT; the launched intent sets no flags.
     */
    protected boolean shareTextToApp(String shareText, String pkgStr) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        PackageManager pm = ContextHolder.sContext.getPackageManager();
        List infos = pm.queryIntentActivities(intent, 0);
        if (!infos.isEmpty()) {
            Iterator iterator = infos.iterator();

            while (iterator.hasNext()) {
                ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                ActivityInfo info = resolveInfo.activityInfo;
                if (info.packageName.contains(pkgStr)) {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, shareText);
                    i.setComponent(new ComponentName(info.packageName, info.name));
                    ContextHolder.sActivity.startActivity(i);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Joins the title, the URL (left out when it is null or empty) and the rss_share_suffix string
     * with newlines: title T and URL u give T, u and the suffix on three lines.
     */
    protected String buildShareText(String shareUrl, String shareTitle) {
        return TextUtils.isEmpty(shareUrl) ? shareTitle + "\n" + ContextHolder.sContext.getResources().getString(R.string.rss_share_suffix) : shareTitle + "\n" + shareUrl + "\n" + ContextHolder.sContext.getResources().getString(R.string.rss_share_suffix);
    }

    /**
     * Uses the text-only ClipboardManager and then dismisses popup, so popup must already exist,
     * which holds when this is reached from the panel's copy item.
     */
    public void copyToClipboard(String content) {
        ((ClipboardManager) ContextHolder.sActivity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(content);
        this.popup.dismiss();
        MainController.getInstance().showToast("已复制到黏贴板");
    }

    /**
     * Starts from a new empty list on every call, so the size check passes and the list is
     * refilled from PackageManager each time; only packageName is kept from each PackageInfo.
     */
    public List loadInstalledPackages() {
        this.installedPackages = new ArrayList();
        if (this.installedPackages != null && this.installedPackages.size() == 0) {
            PackageManager pm = ContextHolder.sContext.getPackageManager();
            List packages = pm.getInstalledPackages(0);
            if (packages != null) {
                for (int i = 0; i < packages.size(); ++i) {
                    PackageInfo packageInfo = (PackageInfo) packages.get(i);
                    String pkgName = packageInfo.packageName;
                    this.installedPackages.add(pkgName);
                }
            }
        }

        return this.installedPackages;
    }

    /**
     * Opens the system chooser for plain text; if no activity can handle it, a toast is shown
     * instead.
     */
    public void showShareChooser(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            ContextHolder.sActivity.startActivity(Intent.createChooser(intent, ContextHolder.sContext.getText(R.string.share_chose)));
        } catch (ActivityNotFoundException e) {
            CommonUtil.showToast(ContextHolder.sContext, R.string.share_no_choose_activity);
        }

    }

    /**
     * Creates a new IWXAPI and registers the app id on each call; showShareDialog always calls it,
     * while ShareChooserTask calls it only when api is null.
     */
    public void registerWeChat() {
        this.api = WXAPIFactory.createWXAPI(ContextHolder.sContext, appId, true);
        this.api.registerApp(appId);
    }

    /**
     * Image mode entry point: empty URLs are ignored, and a repeat of the URL already loading
     * shows a wait toast. Otherwise any earlier download is cancelled, the old bitmap is recycled,
     * and a new request starts whose callback continues in ShareImageCallback.
     */
    public void shareImageUrl(String imageUrl) {
        if (!StringUtils.isEmpty(imageUrl)) {
            if (imageUrl.equals(this.lastImageUrl)) {
                CommonUtil.showToast(ContextHolder.sContext, R.string.wait_for_img);
            } else {
                // Cancelling must come first because cancelImageLoad clears lastImageUrl, which is
                // set again on the next line.
                this.cancelImageLoad();
                this.lastImageUrl = imageUrl;
                this.shareType = 2;
                this.forceWebpage = false;
                if (this.shareBitmap != null && !this.shareBitmap.isRecycled()) {
                    this.shareBitmap.recycle();
                    this.shareBitmap = null;
                }

                this.imageTask = new HttpRequest(imageUrl);
                this.imageTask.setCallback(new ShareImageCallback(this));
                this.imageTask.send(null, false, null);
            }
        }
    }

    /**
     * Detaching the callback means a late response cannot write image state after a cancel.
     * Clearing lastImageUrl lets the same image be asked for again.
     */
    public void cancelImageLoad() {
        if (this.imageTask != null) {
            Logger.info("kim +++ stop share");
            this.imageTask.getRequestContext().cancel();
            this.imageTask.setCallback(null);
            this.imageTask = null;
        }
        this.lastImageUrl = null;

    }

    /**
     * Text mode: shareText is sent unchanged and the panel opens immediately.
     */
    public void shareTextContent(String text) {
        this.shareType = 1;
        this.shareText = text;
        this.showShareDialog();
    }

    /**
     * Every panel item ends up here. Page mode first replaces shareBitmap with a square snapshot
     * of the view; other modes dispatch by the clicked id directly.
     */
    @Override
    public void onClick(View v) {
        // Takes the snapshot path in page mode unless shareUrl is exactly the empty string; a null
        // shareUrl still takes this path.
        if (this.shareType == 0 && (this.shareUrl == null || !this.shareUrl.equals(""))) {
            if (this.shareBitmap != null && !this.shareBitmap.isRecycled()) {
                this.shareBitmap.recycle();
                this.shareBitmap = null;
            }

            if (this.shareView == null) {
                this.shareView = MainController.getInstance().getMainView();
            }

            Log.d("ContentViewRenderView", "about to share");
            Log.d("ContentViewRenderView", "Share !! runSafely");
            this.shareBitmap = LeBitmapUtil.getSnapBitmap(this.shareView);
            // A failed snapshot skips the action altogether and leaves the popup open.
            if (this.shareBitmap != null) {
                // Crops a square from the top, centred horizontally: 720x1280 gives w=720 and x
                // offset 0, while 1280x720 gives w=720 and x offset (1280-720)/2 = 280.
                int w = Math.min(this.shareBitmap.getWidth(), this.shareBitmap.getHeight());
                if (w > 0) {
                    this.shareBitmap = Bitmap.createBitmap(this.shareBitmap, (this.shareBitmap.getWidth() - w) / 2, 0, w, w);
                }

                this.handleShareAction(v.getId());
            }
        } else {
            this.handleShareAction(v.getId());
        }

    }

}
