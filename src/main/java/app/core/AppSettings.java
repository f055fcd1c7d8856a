package app.core;

import android.content.Context;

/**
 * Holds the application context, set by CApplication, and whether the user has Pro (no ads).
 */
public class AppSettings {

    public static AppSettings instance;

    public Context context;
    public boolean proEnabled = false;

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setProEnabled(boolean proEnabled) {
        this.proEnabled = proEnabled;
    }

    public boolean isAdFree() {
        return proEnabled;
    }
}
