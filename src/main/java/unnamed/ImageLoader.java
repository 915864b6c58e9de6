package unnamed;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.concurrent.Executors;

/**
 * Loads images through Picasso, with the app's memory cache and background-priority threads.
 * One loader serves the whole application.
 */
public class ImageLoader {

    /**
     * The single loader; with() replaces it only when a different application context is passed.
     */
    private static ImageLoader instance;

    final Context context;
    final Picasso picasso;

    ImageLoader(Context context) {
        this.context = context;
        picasso = new Picasso.Builder(context)
                .memoryCache(CacheFactory.create(context))
                .executor(Executors.newFixedThreadPool(3, new PriorityThreadFactory()))
                .build();
    }

    public static synchronized ImageLoader with(Context context) {
        Context appContext = context.getApplicationContext();
        // Any Activity resolves to the same application context, so only a new application context
        // rebuilds Picasso and its three-thread pool.
        if (instance == null || instance.context != appContext) {
            instance = new ImageLoader(appContext);
        }
        return instance;
    }

    /**
     * The url goes through HttpRequest.resolveUrl, so it reaches the server HttpRequest is set to.
     */
    public RequestCreator load(String url) {
        return picasso.load(HttpRequest.resolveUrl(url));
    }
}
