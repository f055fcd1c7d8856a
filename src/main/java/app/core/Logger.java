/*
 * Writes debug messages at error level under a configurable tag, but only when enabled, which is
 * off by default.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

public abstract class Logger {

    public static String tag = "WiFiYou";

    public static boolean enabled = false;

    public static void log(String str) {
        // Null or empty messages are dropped.
        if (TextUtils.isEmpty(str)) return;
        if (Logger.enabled) {
            Log.e(Logger.tag, str);
        }
    }

    public static void setConfig(boolean enable, String tag) {
        Logger.enabled = enable;
        Logger.tag = tag;
    }

}
