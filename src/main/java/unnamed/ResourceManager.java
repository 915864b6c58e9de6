package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Holds the app's resources, so themed colours, drawables and sizes can be read by name.
 */
public class ResourceManager {

    private static ResourceManager instance;

    private String packageName;
    private Resources resources;

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    /**
     * Must run before any lookup. Until then resources is null, and every getter throws
     * NullPointerException.
     */
    public void init(Context context, Resources resources) {
        this.packageName = context.getPackageName();
        this.resources = resources;
    }

    public Resources getResources() {
        return resources;
    }

    private int getId(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists in packageName.
        return resources.getIdentifier(name, type, packageName);
    }

    public boolean hasColor(String name) {
        return getId(name, "color") != 0;
    }

    /**
     * 0 when the app has no colour of that name.
     */
    public int getColor(String name) {
        int id = getId(name, "color");
        // A colour whose value is 0, which is fully transparent, looks the same as a missing one;
        // hasColor tells them apart.
        return id == 0 ? 0 : resources.getColor(id);
    }

    /**
     * null when the app has no drawable of that name.
     */
    public Drawable getDrawable(String name) {
        int id = getId(name, "drawable");
        return id == 0 ? null : resources.getDrawable(id);
    }
}
