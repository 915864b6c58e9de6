package unnamed;

import android.content.Context;

/**
 * The same loader as ImageLoader, under the name the chat cards use.
 */
public class PictureLoader {

    public static ImageLoader with(Context context) {
        return ImageLoader.with(context);
    }
}
