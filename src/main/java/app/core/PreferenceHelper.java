/*
 * Wraps the app's default SharedPreferences behind a singleton and stores each value under a key
 * built as prefix, underscore, key. ensurePrefs fetches the preferences from the AppSettings
 * context on first use and caches them in prefs, so every accessor calls it before touching prefs.
 * The Default variants fix the prefix to default. The put methods go through WithMode methods that
 * choose between commit and apply. Example: putDefaultInt("count", 3) stores 3 under
 * default_count, and getDefaultInt("count", 0) reads it back.
 */
package app.core;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class PreferenceHelper {

    public PreferenceHelper() {
    }

    /**
     * INSTANCE is assigned when InstanceHolder is first initialised, which happens on the first
     * getInstance call.
     */
    public static abstract class InstanceHolder {
        public static PreferenceHelper INSTANCE = new PreferenceHelper();

        public static PreferenceHelper getInstance() {
            return INSTANCE;
        }
    }

    public static PreferenceHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public SharedPreferences prefs;

    /**
     * Reads the context from AppSettings only once; later calls find prefs cached and return at
     * once.
     */
    public final void ensurePrefs() {
        if (prefs != null) return;
        prefs = PreferenceManager.getDefaultSharedPreferences(AppSettings.getInstance().getContext());
    }

    /**
     * Reads skip the null check that writes make: a null prefix becomes the text null in the key,
     * so getBoolean(null, "x", false) looks up null_x.
     */
    public boolean getBoolean(String prefix, String key, boolean defValue) {
        ensurePrefs();
        return prefs.getBoolean(prefix + "_" + key, defValue);
    }

    public boolean getDefaultBoolean(String key, boolean defValue) {
        return getBoolean("default", key, defValue);
    }

    public int getDefaultInt(String key, int defValue) {
        ensurePrefs();
        return getInt("default", key, defValue);
    }

    public int getInt(String prefix, String key, int defValue) {
        ensurePrefs();
        return prefs.getInt(prefix + "_" + key, defValue);
    }

    public String getDefaultString(String key, String defValue) {
        ensurePrefs();
        return getString("default", key, defValue);
    }

    public String getString(String prefix, String key, String defValue) {
        ensurePrefs();
        return this.prefs.getString(prefix + "_" + key, defValue);
    }

    /**
     * Always false, so writes without commitNow take the apply branch; the middle branch of each
     * WithMode method runs only if this returns true.
     */
    public final boolean isCommitSync() {
        return false;
    }

    public void putBoolean(String prefix, String key, boolean value) {
        putBooleanWithMode(prefix, key, value, false);
    }

    /**
     * With commitNow true the write uses commit, which blocks until the value is stored on disk.
     * Otherwise apply updates memory at once and writes in the background. A null prefix or key
     * returns without writing anything.
     */
    public void putBooleanWithMode(String prefix, String key, boolean value, boolean commitNow) {
        ensurePrefs();
        if (prefix == null || key == null) {
            return;
        }
        Editor edit;
        if (commitNow) {
            edit = prefs.edit();
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(prefix);
            keyBuilder.append("_");
            keyBuilder.append(key);
            edit.putBoolean(keyBuilder.toString(), value).commit();
        } else if (isCommitSync()) {
            edit = prefs.edit();
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(prefix);
            keyBuilder.append("_");
            keyBuilder.append(key);
            edit.putBoolean(keyBuilder.toString(), value).commit();
        } else {
            edit = prefs.edit();
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(prefix);
            keyBuilder.append("_");
            keyBuilder.append(key);
            edit.putBoolean(keyBuilder.toString(), value).apply();
        }
    }

    public void putDefaultBoolean(String key, boolean value) {
        putBoolean("default", key, value);
    }

    public void putDefaultInt(String key, int value) {
        ensurePrefs();
        putInt("default", key, value);
    }

    public void putInt(String prefix, String key, int value) {
        ensurePrefs();
        putIntWithMode(prefix, key, value, false);
    }

    /**
     * Same flow as putBooleanWithMode, for int values.
     */
    public void putIntWithMode(String prefix, String key, int value, boolean commitNow) {
        if (prefix == null || key == null) {
            return;
        }
        ensurePrefs();
        Editor edit;
        if (commitNow) {
            edit = prefs.edit();
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(prefix);
            keyBuilder.append("_");
            keyBuilder.append(key);
            edit.putInt(keyBuilder.toString(), value).commit();
        } else if (isCommitSync()) {
            edit = prefs.edit();
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(prefix);
            keyBuilder.append("_");
            keyBuilder.append(key);
            edit.putInt(keyBuilder.toString(), value).commit();
        } else {
            edit = prefs.edit();
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(prefix);
            keyBuilder.append("_");
            keyBuilder.append(key);
            edit.putInt(keyBuilder.toString(), value).apply();
        }
    }

    /**
     * Returns the key it was given, not the stored value or the full key with the default_ prefix.
     */
    public String putStringDefault(String key, String value) {
        ensurePrefs();
        putString("default", key, value);
        return key;
    }

    public void putString(String prefix, String key, String value) {
        ensurePrefs();
        putStringWithMode(prefix, key, value, false);
    }

    /**
     * A null value passed to SharedPreferences putString removes the key, so a later getString
     * returns its default.
     */
    public void putStringWithMode(String prefix, String key,
                                  String value, boolean commitNow) {
        if (prefix == null || key == null) {
            return;
        }
        ensurePrefs();
        if (commitNow) {
            Editor edit = prefs.edit();
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(prefix);
            keyBuilder.append("_");
            keyBuilder.append(key);
            edit.putString(keyBuilder.toString(), value).commit();
        } else if (isCommitSync()) {
            Editor edit = prefs.edit();
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(prefix);
            keyBuilder.append("_");
            keyBuilder.append(key);
            edit.putString(keyBuilder.toString(), value).commit();
        } else {
            Editor edit = prefs.edit();
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(prefix);
            keyBuilder.append("_");
            keyBuilder.append(key);
            edit.putString(keyBuilder.toString(), value).apply();
        }
    }
}
