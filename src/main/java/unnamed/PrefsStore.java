/*
 * Wraps one private SharedPreferences file named by fileName, looking the file up again on every
 * call through getPrefs. Reads return the given default when the key is absent. Writes and removes
 * go through apply(), which changes the in-memory values at once and saves the file in the
 * background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbedex.corelib.core.CoreObject;

/**
 * One shared preferences file. A null Context falls back to the app context.
 */
public class PrefsStore {

    private String fileName;

    public PrefsStore(String fileName) {
        this.fileName = fileName;
    }

    private SharedPreferences getPrefs(Context context) {
        // A null Context is replaced by CoreObject.appContext, so code without a Context still
        // reaches the same file.
        if (context == null) {
            context = CoreObject.appContext;
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean readBoolean(Context context, String key, boolean def) {
        // Each typed getter throws ClassCastException when the key already holds a value of
        // another type.
        return getPrefs(context).getBoolean(key, def);
    }

    public int readInt(Context context, String key, int def) {
        return getPrefs(context).getInt(key, def);
    }

    public long readLong(Context context, String key, long def) {
        return getPrefs(context).getLong(key, def);
    }

    public String readString(Context context, String key, String def) {
        return getPrefs(context).getString(key, def);
    }

    public float readFloat(Context context, String key, float def) {
        return getPrefs(context).getFloat(key, def);
    }

    public void writeBoolean(Context context, String key, boolean value) {
        // Each write opens its own editor for one key, so several writes in a row are applied
        // separately, yet a read right after sees the new value.
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public void writeInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public void writeLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public void writeString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public void writeFloat(Context context, String key, float value) {
        getPrefs(context).edit().putFloat(key, value).apply();
    }

    /**
     * Removing a key makes later reads return their default again.
     */
    public void remove(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }
}
