/*
 * Copies layout resource ids from app.R.layout into static fields that other classes read; for
 * example, LoadingDialog passes dialog_loading to setContentView. The fields are not final, so
 * they are not compile-time constants. They cannot serve as switch case labels, and any code may
 * reassign them, which changes the layout that later readers inflate.
 */
package app.core;

public abstract class LayoutIds {
    public static int activity_result = app.R.layout.activity_result;
    public static int view_title = app.R.layout.view_title;


    /**
     * Blank lines only group the fields; each field holds the id of the layout with the same name.
     */
    public static int dialog_loading = app.R.layout.dialog_loading;
    public static int dialog_rate_us = app.R.layout.dialog_rate_us;

    public static int activity_apk = app.R.layout.activity_apk;
    public static int activity_app = app.R.layout.activity_app;
    public static int activity_clean = app.R.layout.activity_clean;
    public static int activity_detail = app.R.layout.activity_detail;
    public static int activity_dup_file = app.R.layout.activity_dup_file;
    public static int activity_dup_result = app.R.layout.activity_dup_result;
    public static int activity_duplicate_cleaner = app.R.layout.activity_duplicate_cleaner;
    public static int activity_file = app.R.layout.activity_file;
    public static int activity_help_intro = app.R.layout.activity_help_intro;
    public static int activity_home = app.R.layout.activity_home;
    public static int activity_large_files = app.R.layout.activity_large_files;
    public static int dialog_storage_permission = app.R.layout.dialog_storage_permission;
    public static int dialog_storage_tip = app.R.layout.dialog_storage_tip;
    public static int fragment_apk = app.R.layout.fragment_apk;
    public static int fragment_dup = app.R.layout.fragment_dup;
}
