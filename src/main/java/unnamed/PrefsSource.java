/*
 * Supplies the PrefsStore that PreferenceValue caches and uses for all its reads and writes.
 */
package unnamed;

public interface PrefsSource {
    PrefsStore getPrefs();
}
