/*
 * Typed handle on one preference key that reads and writes through a PrefsStore and keeps the last
 * value read or written in memory. The store comes from a static PrefsSource: getStore fetches it
 * once and shares it across all instances, and resetStore drops it so the next call fetches it
 * again. A null store or context argument falls back to that shared store and to the app context.
 * getValue reads the store once and then returns the cached value until forceReload is passed, and
 * the ValueType picks which typed read or write call is made.
 */
package unnamed;

import android.content.Context;

import com.fenbedex.corelib.core.CoreObject;
import com.fenbedex.corelib.core.ValueType;

public class PreferenceValue extends CoreObject {

    /**
     * Shared by every instance; consulted only while cachedStore is null.
     */
    protected static PrefsSource provider;
    private static PrefsStore cachedStore;

    private String key = "";
    private ValueType type;
    private Object defaultValue = "";
    private Object value;
    private boolean loaded = false;

    public PreferenceValue(ValueType type, String key, Object defaultValue) {
        super();
        this.type = type;
        this.key = key;
        this.defaultValue = defaultValue;

    }

    private Context resolveContext(Context context) {
        if (context == null) {
            return CoreObject.appContext;
        }
        return context;
    }

    private PrefsStore resolveStore(PrefsStore store) {
        if (store == null) {
            return cachedStore;
        }
        return store;
    }

    /**
     * The default is cast to the wrapper type that matches type, so a mismatched default throws
     * ClassCastException; a null default becomes false, 0, 0L, null or 0.0f. Any other ValueType
     * reads nothing and returns null.
     */
    private Object readValue(PrefsStore store, Context context) {
        Object v = null;
        if (type == ValueType.BOOLEAN) {
            v = store.readBoolean(context, key, defaultValue != null ? (Boolean) defaultValue : false);
        } else if (type == ValueType.INTEGER) {
            v = store.readInt(context, key, defaultValue != null ? (Integer) defaultValue : 0);
        } else if (type == ValueType.LONG) {
            v = store.readLong(context, key, defaultValue == null ? 0 : (Long) defaultValue);
        } else if (type == ValueType.STRING) {
            v = store.readString(context, key, defaultValue == null ? null : (String) defaultValue);
        } else if (type == ValueType.FLOAT) {
            v = store.readFloat(context, key, defaultValue == null ? 0.0f : (Float) defaultValue);
        }
        return v;
    }

    public static void setProvider(PrefsSource prefsSource) {
        provider = prefsSource;
    }

    public static void resetStore() {
        cachedStore = null;
    }

    /**
     * Same type dispatch as readValue; a null value is written as false, 0, 0L, null or 0.0f for
     * the matching type.
     */
    private void writeValue(PrefsStore store, Context context, Object value) {
        if (type == ValueType.BOOLEAN) {
            store.writeBoolean(context, key, value != null ? (Boolean) value : false);
        } else if (type == ValueType.INTEGER) {
            store.writeInt(context, key, value != null ? (Integer) value : 0);
        } else if (type == ValueType.LONG) {
            store.writeLong(context, key, value == null ? 0 : (Long) value);
        } else if (type == ValueType.STRING) {
            store.writeString(context, key, value == null ? null : (String) value);
        } else if (type == ValueType.FLOAT) {
            store.writeFloat(context, key, value == null ? 0.0f : (Float) value);
        }

    }

    /**
     * Asks the provider only once and reuses the result; returns null while no provider has been
     * set.
     */
    private static PrefsStore getStore() {
        if (cachedStore == null && provider != null) {
            cachedStore = provider.getPrefs();
        }
        return cachedStore;
    }

    Object getValue(PrefsStore store, Context context, boolean forceReload) {
        Object v = null;

        // Fills cachedStore before resolveStore may fall back to it; the returned store itself is
        // not used.
        getStore();
        if (!loaded || forceReload) {
            v = readValue(resolveStore(store), resolveContext(context));
            loaded = true;
            value = v;
        } else {
            v = value;
        }
        return v;
    }

    public void setValue(PrefsStore store, Context context, Object newValue) {
        getStore();

        // The cache is updated without setting loaded, so a first getValue after this still reads
        // from the store.
        value = newValue;
        writeValue(resolveStore(store), resolveContext(context), newValue);
    }

    public void setValue(Object newValue) {
        setValue(null, null, newValue);
    }

    public void removeKey(String key) {
        // Uses the key argument rather than this instance's key, passes a null context, and leaves
        // the cached value as it is.
        getStore().remove(null, key);
    }

    public boolean getBoolean(boolean forceReload) {
        Object v = getValue(null, null, forceReload);
        // A null value maps to false; if this handle is not BOOLEAN, the cast throws
        // ClassCastException.
        return v == null ? false : (Boolean) v;
    }

    public String getString(boolean forceReload) {
        Object v = getValue(null, null, forceReload);
        return v == null ? null : (String) v;
    }

    public boolean isEnabled() {
        return getBoolean(false);
    }

    public int getInt() {
        Object v = getValue(null, null, false);
        // Only an INTEGER handle casts cleanly here; a null value gives 0.
        return v == null ? 0 : (Integer) v;
    }

    public long getLong() {
        Object v = getValue(null, null, false);
        return v == null ? 0 : (Long) v;
    }

    public String getStringValue() {
        return getString(false);
    }
}
