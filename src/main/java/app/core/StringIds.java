/*
 * Mirrors string resource ids from app.R.string into static int fields with the same names, so
 * code in app.core reads them through one class. Each value is copied from R when StringIds is
 * first initialised. The fields are not final and therefore not compile-time constants. They can't
 * be switch case labels, and a reassignment anywhere changes the id that every later reader passes
 * on.
 */
package app.core;

public abstract class StringIds {
    /**
     * The fields hold resource ids, not text; the text comes from resolving an id with a Context,
     * as ToastUtil's int overloads do through Toast.makeText.
     */
    public static int app_name = app.R.string.app_name;

    /**
     * Blank lines only group the fields; a field's position has no effect on its value.
     */
    public static int whistle_complaint = app.R.string.whistle_complaint;
    public static int whistle_rate_5 = app.R.string.whistle_rate_5;
    public static int google_play_not_found = app.R.string.google_play_not_found;
    public static int no_thanks = app.R.string.no_thanks;
    public static int ok_sure = app.R.string.ok_sure;
    public static int rate_us = app.R.string.rate_us;
    public static int rate_sub_text = app.R.string.rate_sub_text;

    /**
     * Keeps the leading underscore of its R entry, since a Java identifier can't begin with a
     * digit.
     */
    public static int _3gp = app.R.string._3gp;
    public static int aac = app.R.string.aac;
    public static int amr = app.R.string.amr;
    public static int apk = app.R.string.apk;
    public static int apk_manager = app.R.string.apk_manager;
    public static int are_you_sure_to_delete = app.R.string.are_you_sure_to_delete;
    public static int audios = app.R.string.audios;
    public static int bmp = app.R.string.bmp;
    public static int cache = app.R.string.cache;
    public static int cancel = app.R.string.cancel;
    public static int clean_rate_url = app.R.string.clean_rate_url;
    public static int css = app.R.string.css;
    public static int dat = app.R.string.dat;
    public static int delete = app.R.string.delete;
    public static int delete_content = app.R.string.delete_content;
    public static int delete_title = app.R.string.delete_title;
    public static int deleted = app.R.string.deleted;
    public static int delete_failed = app.R.string.delete_failed;
    public static int doc = app.R.string.doc;
    public static int documents = app.R.string.documents;
    public static int docx = app.R.string.docx;
    public static int duplicate_remover = app.R.string.duplicate_remover;
    public static int empty_folder_cleaner = app.R.string.empty_folder_cleaner;
    /**
     * Written as one word to match its R entry; each field must use its resource's exact name to
     * compile.
     */
    public static int emptyshow = app.R.string.emptyshow;
    public static int flac = app.R.string.flac;
    public static int gif = app.R.string.gif;
    public static int grant_permission = app.R.string.grant_permission;
    public static int group_title = app.R.string.group_title;
    public static int html = app.R.string.html;
    public static int images = app.R.string.images;
    public static int item_deleted = app.R.string.item_deleted;
    public static int jpeg = app.R.string.jpeg;
    public static int jpg = app.R.string.jpg;
    public static int js = app.R.string.js;
    public static int large_files = app.R.string.large_files;
    public static int m4a = app.R.string.m4a;
    public static int mkv = app.R.string.mkv;
    public static int mp3 = app.R.string.mp3;
    public static int mp4 = app.R.string.mp4;
    public static int no_app_found = app.R.string.no_app_found;
    public static int no_duplicate_found = app.R.string.no_duplicate_found;
    public static int nomedia = app.R.string.nomedia;
    public static int ogg = app.R.string.ogg;
    /**
     * ok and ok_sure are distinct entries, each with its own id.
     */
    public static int ok = app.R.string.ok;
    public static int open_with = app.R.string.open_with;
    public static int others = app.R.string.others;
    public static int pdf = app.R.string.pdf;
    public static int png = app.R.string.png;
    public static int scan_all_file = app.R.string.scan_all_file;
    public static int scan_audio_file = app.R.string.scan_audio_file;
    public static int scan_doc_file = app.R.string.scan_doc_file;
    public static int scan_image_file = app.R.string.scan_image_file;
    public static int scan_video_file = app.R.string.scan_video_file;
    public static int storage_permission = app.R.string.storage_permission;
    public static int txt = app.R.string.txt;
    public static int vcf = app.R.string.vcf;
    public static int videos = app.R.string.videos;
    public static int wav = app.R.string.wav;
    public static int webm = app.R.string.webm;
    public static int xlsx = app.R.string.xlsx;
    public static int xml = app.R.string.xml;
    /**
     * Each right-hand side must name an existing R.string entry, so renaming or deleting a
     * resource breaks the build until its line here changes too.
     */
    public static int zip = app.R.string.zip;
}
