/*
 * Receives the downloaded image bytes for ShareHelper. It picks a file extension from the first
 * four bytes, keeps a copy of the bytes and writes them to a file, then posts ShareChooserTask so
 * the flow continues on the controller.
 */
package unnamed;

import com.fenbedex.talkmoment.MainController;

class ShareImageCallback implements HttpCallback {
    final ShareHelper owner;

    ShareImageCallback(ShareHelper shareHelper) {
        this.owner = shareHelper;
    }

    @Override
    public void onResponse(byte[] bytes) {
        String imageExt = ".jpg";
        // Only responses longer than four bytes are checked; shorter ones keep the .jpg default.
        if (bytes.length > 4) {
            byte[] header = new byte[4];
            int i = 0;

            while(true) {
                if (i >= header.length) {
                    imageExt = ShareHelper.detectImageExtension(header);
                    break;
                }

                header[i] = bytes[i];
                ++i;
            }
        }

        // imageBytes later supplies the WeChat thumbnail, and the extension in imagePath decides
        // between an image and an emoji message.
        this.owner.imageBytes = bytes.clone();
        this.owner.imagePath = StorageUtils.getExternalPath() + "/share/img_" + System.currentTimeMillis() + imageExt;
        StorageUtils.writeBytes(bytes, this.owner.imagePath);
        MainController.getInstance().post(new ShareChooserTask(this));
    }

    @Override
    public void onStart() {
    }

    /**
     * A failed download ends like a cancelled one, so the same image can be asked for again.
     */
    @Override
    public void onError() {
        this.owner.cancelImageLoad();
    }

    @Override
    public void onFinish() {
    }
}
