package app.core;

/**
 * Layout resource ids copied from app.R.
 */
public abstract class LayoutIds {
    public static int activity_result = app.R.layout.activity_result;
    public static int view_title = app.R.layout.view_title;


    /**
     * Content view of LoadingDialog; it must contain im_glass and fl_ripple.
     */
    public static int dialog_loading = app.R.layout.dialog_loading;
    public static int dialog_rate_us = app.R.layout.dialog_rate_us;

}
