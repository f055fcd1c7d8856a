package com.gardaren.freeup.comm;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Tells image, video and audio files apart by the extension of their path.
 */
public abstract class MediaTypes {
    public static final Set<String> imageExtensions = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "bmp", "gif"));
    public static final Set<String> videoExtensions = new HashSet<>(Arrays.asList(
            "mp4", "mkv", "webm", "3gp"));
    public static final Set<String> audioExtensions = new HashSet<>(Arrays.asList(
            "mp3", "aac", "amr", "m4a", "ogg", "wav", "flac"));

    public static boolean isImage(String path) {
        return imageExtensions.contains(getExtension(path));
    }

    public static boolean isVideo(String path) {
        return videoExtensions.contains(getExtension(path));
    }

    public static boolean isAudio(String path) {
        return audioExtensions.contains(getExtension(path));
    }

    /**
     * The lower-case text after the last dot of the file name, or "" without one.
     */
    public static String getExtension(String path) {
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
