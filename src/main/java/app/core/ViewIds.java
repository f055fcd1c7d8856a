/*
 * Copies view ids from app.R.id into static int fields for findViewById calls; for example,
 * LoadingDialog looks up im_glass and fl_ripple in its dialog_loading layout. The values are read
 * from R when ViewIds initialises. Because the fields are non-final, they are not compile-time
 * constants: they can't label switch cases, and reassigning one redirects every later lookup.
 */
package app.core;

public abstract class ViewIds {
    /**
     * An id resolves only in a view tree that contains it; findViewById returns null when the
     * inflated layout lacks the id.
     */
    public static int lv_title = app.R.id.lv_title;
    public static int title_bar = app.R.id.title_bar;


    /**
     * Blank lines only group the fields; position has no effect on the values.
     */
    public static int tv_result = app.R.id.tv_result;
    public static int lv_result = app.R.id.lv_result;
    public static int fl_ad_container = app.R.id.fl_ad_container;

    public static int cv_ad_container = app.R.id.cv_ad_container;


    /**
     * LoadingDialog moves the view with this id along a circle using setX and setY.
     */
    public static int im_glass = app.R.id.im_glass;
    /**
     * LoadingDialog scales and fades the view with this id in a repeating ripple.
     */
    public static int fl_ripple = app.R.id.fl_ripple;
    public static int im_result = app.R.id.im_result;
    public static int im_rate_close = app.R.id.im_rate_close;
    public static int tv_w_com = app.R.id.tv_w_com;
    public static int tv_w_rate = app.R.id.tv_w_rate;

    public static int rate_us_guide_2 = app.R.id.rate_us_guide_2;
    public static int rate_guide_layout = app.R.id.rate_guide_layout;

    /**
     * Each right-hand side must name an existing R.id entry, so removing an id from every layout
     * breaks the build until its line here goes too.
     */
    public static int app_info_button = app.R.id.app_info_button;
    public static int app_name_text = app.R.id.app_name_text;
    public static int battery_level_text = app.R.id.battery_level_text;
    public static int current_path_text = app.R.id.current_path_text;
    public static int date_text = app.R.id.date_text;
    public static int device_model_text = app.R.id.device_model_text;
    public static int empty_view = app.R.id.empty_view;
    public static int file_name_text = app.R.id.file_name_text;
    public static int fragment_apk_manager = app.R.id.fragment_apk_manager;
    public static int icon_image = app.R.id.icon_image;
    public static int icon_view = app.R.id.icon_view;
    public static int iv_file_icon = app.R.id.iv_file_icon;
    public static int killer_card = app.R.id.killer_card;
    public static int killer_promo_view = app.R.id.killer_promo_view;
    public static int lv_scan_all_file = app.R.id.lv_scan_all_file;
    public static int lv_scan_audio = app.R.id.lv_scan_audio;
    public static int lv_scan_doc = app.R.id.lv_scan_doc;
    public static int lv_scan_image = app.R.id.lv_scan_image;
    public static int lv_scan_video = app.R.id.lv_scan_video;
    public static int memory_layout = app.R.id.memory_layout;
    public static int memory_percent_text = app.R.id.memory_percent_text;
    public static int memory_usage_text = app.R.id.memory_usage_text;
    public static int name_text = app.R.id.name_text;
    public static int open_app_button = app.R.id.open_app_button;
    public static int output_text = app.R.id.output_text;
    public static int package_name_text = app.R.id.package_name_text;
    public static int path_text = app.R.id.path_text;
    public static int pro_banner = app.R.id.pro_banner;
    public static int progress_view = app.R.id.progress_view;
    public static int recycler_view = app.R.id.recycler_view;
    public static int result_text = app.R.id.result_text;
    public static int scroll_view = app.R.id.scroll_view;
    public static int size_text = app.R.id.size_text;
    public static int storage_percent_text = app.R.id.storage_percent_text;
    public static int storage_usage_text = app.R.id.storage_usage_text;
    public static int storage_used_text = app.R.id.storage_used_text;
    public static int summary_text = app.R.id.summary_text;
    public static int temperature_text = app.R.id.temperature_text;
    public static int tv_file_name = app.R.id.tv_file_name;
    public static int tv_file_path = app.R.id.tv_file_path;
    public static int tv_file_size = app.R.id.tv_file_size;
    public static int tv_sure = app.R.id.tv_sure;
    /**
     * The id is only an int; the view's type comes from the layout, and findViewById returns
     * whatever type the caller's variable declares.
     */
    public static int version_text = app.R.id.version_text;
}
