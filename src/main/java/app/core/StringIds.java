package app.core;

/**
 * String resource ids. Passing them to the int overloads of ToastUtil shows the resolved text, not
 * the number.
 */
public abstract class StringIds {
    public static int app_name = app.R.string.app_name;

    public static int whistle_complaint = app.R.string.whistle_complaint;
    public static int whistle_rate_5 = app.R.string.whistle_rate_5;
    public static int google_play_not_found = app.R.string.google_play_not_found;
    public static int no_thanks = app.R.string.no_thanks;
    public static int ok_sure = app.R.string.ok_sure;
    public static int rate_us = app.R.string.rate_us;
    public static int rate_sub_text = app.R.string.rate_sub_text;
}
