package com.gardaren.freeup.comm;

import java.io.File;
import java.io.Serializable;

import app.Drawables;

/**
 * A file as the large-files list and the file info screen show it. Serializable so it can travel
 * as the "info" extra.
 */
public class CommFile implements Serializable {
    public File file;
    public String name;
    public long size;
    public long lastModified;
    public boolean isDir;
    public int iconId;

    public CommFile(File file) {
        this.file = file;
        name = file.getName();
        size = file.length();
        lastModified = file.lastModified();
        isDir = file.isDirectory();
        iconId = getIconId(file);
    }

    /**
     * The icon of the file's kind, shown until a preview replaces it.
     */
    public static int getIconId(File file) {
        String path = file.getPath();
        String name = file.getName().toLowerCase();
        if (file.isDirectory()) {
            return Drawables.ic_others;
        } else if (MediaTypes.isImage(path)) {
            return Drawables.ic_images;
        } else if (MediaTypes.isVideo(path)) {
            return Drawables.ic_video;
        } else if (FileUtils.getMimeType(file).startsWith("audio/")) {
            return Drawables.ic_audio;
        } else if (name.endsWith(".apk")) {
            return Drawables.ic_android;
        } else if (name.endsWith(".zip") || name.endsWith(".jar")) {
            return Drawables.ic_zip;
        }
        return Drawables.ic_document;
    }
}
