package app.core;

/**
 * View ids copied from app.R. Each must exist in the layout it is looked up in, or findViewById
 * returns null.
 */
public abstract class ViewIds {
    public static int lv_title = app.R.id.lv_title;
    public static int title_bar = app.R.id.title_bar;


    public static int tv_result = app.R.id.tv_result;
    public static int lv_result = app.R.id.lv_result;
    public static int fl_ad_container = app.R.id.fl_ad_container;

    public static int cv_ad_container = app.R.id.cv_ad_container;


    /**
     * Both are read by LoadingDialog from dialog_loading; if either is missing, startAnimations
     * fails.
     */
    public static int im_glass = app.R.id.im_glass;
    public static int fl_ripple = app.R.id.fl_ripple;
    public static int im_result = app.R.id.im_result;
    public static int im_rate_close = app.R.id.im_rate_close;
    public static int tv_w_com = app.R.id.tv_w_com;
    public static int tv_w_rate = app.R.id.tv_w_rate;

    public static int rate_us_guide_2 = app.R.id.rate_us_guide_2;
    public static int rate_guide_layout = app.R.id.rate_guide_layout;

}
