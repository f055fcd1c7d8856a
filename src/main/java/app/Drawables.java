/*
 * Holds seven file-type icon ids copied from app.R when the class loads; the fields are not final,
 * so any assignment changes the id that later readers get.
 */
package app;

/**
 * Drawable resource ids copied from app.R.
 */
public abstract class Drawables {
    public static int ic_audio = app.R.drawable.ic_audio;
    public static int ic_video = app.R.drawable.ic_video;
    public static int ic_document = app.R.drawable.ic_document;
    public static int ic_images = app.R.drawable.ic_images;
    public static int ic_others = app.R.drawable.ic_others;
    public static int ic_android = app.R.drawable.ic_android;
    public static int ic_zip = app.R.drawable.ic_zip;
}
