package unnamed;

import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * The theme's drawables and colours by name, read through ResourceManager.
 */
public class ThemeResources {

    private static ThemeResources instance;

    /**
     * Synchronized so that two threads asking at the same time still share one instance.
     */
    public static synchronized ThemeResources getInstance() {
        if (instance == null) {
            instance = new ThemeResources();
        }
        return instance;
    }

    /**
     * null when the theme has no drawable for the key.
     */
    public Drawable findDrawable(String key) {
        return ResourceManager.getInstance().getDrawable(key);
    }

    /**
     * The drawable of the url key; else the tile key's, repeated to fill; else the drawable key's;
     * else null.
     */
    public Drawable getThemeDrawable(String urlKey, String tileKey, String drawableKey) {
        Drawable drawable = findDrawable(urlKey);
        if (drawable == null) {
            drawable = findDrawable(tileKey);
            // instanceof is false for null, so a missing tile key falls through to the drawable
            // key. Only bitmaps tile; other drawables are used as they are.
            if (drawable instanceof BitmapDrawable) {
                ((BitmapDrawable) drawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
        if (drawable == null) {
            drawable = findDrawable(drawableKey);
        }
        return drawable;
    }

    /**
     * Stands in where the theme has no drawable for the key: a plain white drawable that the
     * state's colour, when the theme has one, tints.
     */
    public Drawable getFallbackDrawable(String key) {
        // The key is not read. Each call returns a new drawable, so tinting one leaves the others
        // white.
        return new ColorDrawable(Color.WHITE);
    }

    public boolean hasColor(String name) {
        return ResourceManager.getInstance().hasColor(name);
    }
}
