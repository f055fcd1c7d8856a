/*
 * Shared static helpers for files and storage. They resolve storage roots and volumes, map files
 * to MIME types and to MediaStore or FileProvider Uris for viewing or sharing, launch other apps
 * or their store listing, and look up duplicate-scan results. Deletion runs through deleteFile
 * into deleteRecursively. If the file still exists and lies on removable storage, getDocumentFile
 * then walks a tree Uri saved in preferences under "sdCardUri", which openDocumentTree and
 * showStoragePermissionDialog let the user pick. The static mimeTypes map, filled once in the
 * static block, backs getMimeType when the platform lookup has no answer. Many methods catch
 * failures and return null or false, or show a toast, instead of throwing.
 */
package com.gardaren.freeup.comm;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.gardaren.freeup.CApplication;
import com.rendavex.remover.comm.DupResults;

import org.apache.commons.io.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import app.core.AdManager;
import app.core.LayoutIds;
import app.core.Logger;
import app.core.PreferenceHelper;
import app.core.StringIds;
import app.core.ToastUtil;
import app.scan.DuplicateScanner;

public abstract class FileUtils {
    /**
     * These environment variables are read once at class load and may be null on devices that do
     * not set them; remapEmulatedPath checks all three before using any.
     */
    public static final String externalStorage = System.getenv("EXTERNAL_STORAGE");
    public static final String emulatedStorageSource = System.getenv("EMULATED_STORAGE_SOURCE");
    public static final String emulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");

    /**
     * A null path gives false here rather than reaching the File constructor, which would throw.
     */
    public static boolean fileExists(String path) {
        if (path == null) {
            return false;
        } else {
            return isExistingPath(path);
        }
    }

    /**
     * A tree document id ending in ":" names a whole volume, such as "primary:", while a folder
     * inside it continues after the colon.
     */
    public static boolean isTreeRoot(Uri treeUri) {
        return DocumentsContract.getTreeDocumentId(treeUri).endsWith(":");
    }

    /**
     * Returns the path unchanged unless all three variables are set and the path starts with the
     * source. For example, with source "/a" and target "/b", "/a/0/x.jpg" becomes "/b/0/x.jpg".
     * String.replace swaps every occurrence, not only the prefix.
     */
    public static String remapEmulatedPath(String path) {
        if (TextUtils.isEmpty(emulatedStorageSource)
                || TextUtils.isEmpty(emulatedStorageTarget)
                || TextUtils.isEmpty(externalStorage)) {
            return path;
        }

        if (path.startsWith(emulatedStorageSource)) {
            return path.replace(emulatedStorageSource, emulatedStorageTarget);
        }
        return path;
    }

    public static final HashMap<String, String> mimeTypes = new HashMap<String, String>();
    /**
     * Compiled once in the static block and used by getStorageVolumes to split a path into
     * segments.
     */
    public static final Pattern SLASH_PATTERN;

    /**
     * MIME type used when the file has no extension.
     */
    private static final String MTYPE_OTHER = "*/*";

    /**
     * MIME type used when no type is found for the extension.
     */
    private static final String MTYPE_DEFAULT = MTYPE_OTHER;

    static {
        /**
         * Fallback MIME types for extensions that MimeTypeMap does not resolve.
         */
        mimeTypes.put("asm", "text/x-asm");
        mimeTypes.put("prop", "text/plain");
        mimeTypes.put("rc", "text/plain");
        mimeTypes.put("def", "text/plain");
        mimeTypes.put("in", "text/plain");
        mimeTypes.put("list", "text/plain");
        mimeTypes.put("log", "text/plain");
        mimeTypes.put("pl", "text/plain");
        mimeTypes.put("properties", "text/plain");
        mimeTypes.put("rc", "text/plain");
        mimeTypes.put("epub", "application/epub+zip");
        mimeTypes.put("ibooks", "application/x-ibooks+zip");
        mimeTypes.put("ifb", "text/calendar");
        mimeTypes.put("eml", "message/rfc822");
        mimeTypes.put("msg", "application/vnd.ms-outlook");

        mimeTypes.put("ace", "application/x-ace-compressed");
        mimeTypes.put("bz", "application/x-bzip");
        mimeTypes.put("bz2", "application/x-bzip2");
        mimeTypes.put("cab", "application/vnd.ms-cab-compressed");
        mimeTypes.put("gz", "application/x-gzip");
        mimeTypes.put("lrf", "application/octet-stream");
        mimeTypes.put("jar", "application/java-archive");
        mimeTypes.put("xz", "application/x-xz");
        mimeTypes.put("Z", "application/x-compress");
        mimeTypes.put("ksh", "text/plain");
        mimeTypes.put("bat", "application/x-msdownload");
        mimeTypes.put("sh", "application/x-sh");

        mimeTypes.put("db", "application/octet-stream");
        mimeTypes.put("db3", "application/octet-stream");

        mimeTypes.put("ttf", "application/x-font-ttf");
        mimeTypes.put("otf", "application/x-font-otf");
        mimeTypes.put("psf", "application/x-font-linux-psf");
        /**
         * image/*
         */

        mimeTypes.put("cgm", "image/cgm");
        mimeTypes.put("btif", "image/prs.btif");
        mimeTypes.put("fst", "image/vnd.fst");
        mimeTypes.put("dwg", "image/vnd.dwg");
        mimeTypes.put("dxf", "image/vnd.dxf");
        mimeTypes.put("fbs", "image/vnd.fastbidsheet");
        mimeTypes.put("pic", "image/x-pict");
        mimeTypes.put("xif", "image/vnd.xiff");
        mimeTypes.put("fpx", "image/vnd.fpx");
        mimeTypes.put("mdi", "image/vnd.ms-mdi");
        mimeTypes.put("npx", "image/vnd.net-fpx");
        mimeTypes.put("pct", "image/x-pict");

        /**
         * audio/*
         */
        mimeTypes.put("snd", "audio/basic");
        mimeTypes.put("adp", "audio/adpcm");
        mimeTypes.put("au", "audio/basic");
        mimeTypes.put("m2a", "audio/mpeg");
        mimeTypes.put("m3a", "audio/mpeg");
        mimeTypes.put("oga", "audio/ogg");
        mimeTypes.put("spx", "audio/ogg");
        mimeTypes.put("aac", "audio/x-aac");
        mimeTypes.put("mka", "audio/x-matroska");

        mimeTypes.put("jpgv", "video/jpeg");
        mimeTypes.put("jpgm", "video/jpm");
        mimeTypes.put("jpm", "video/jpm");
        mimeTypes.put("flv", "video/x-flv");
        mimeTypes.put("mkv", "video/x-matroska");
        mimeTypes.put("mj2", "video/mj2");
        mimeTypes.put("mjp2", "video/mj2");
        mimeTypes.put("mpa", "video/mpeg");
        mimeTypes.put("ogv", "video/ogg");
        mimeTypes.put("avi", "video/x-msvideo");
        mimeTypes.put("f4v", "video/x-f4v");
        mimeTypes.put("m4v", "video/x-m4v");
        mimeTypes.put("mp4", "video/mp4");
        mimeTypes.put("mp3", "audio/mpeg");
        mimeTypes.put("wmv", "video/x-ms-wmv");
        mimeTypes.put("webm", "matroska/webm");

        // Compiled here, after the map is filled, because the final field must be assigned in the
        // static initialiser.
        SLASH_PATTERN = Pattern.compile("/");
    }

    public static boolean isExistingPath(String path) {
        return new File(path).exists();
    }

    /**
     * Tries the "external" volume first, then "internal". For images, video and audio,
     * queryMediaUri replaces the base with the external media table, so the second call differs
     * only for other files.
     */
    public static Uri getMediaStoreUri(Context context, File file) {
        String path = remapEmulatedPath(file.getAbsolutePath());
        Uri uri = queryMediaUri(context, path, "external");
        if (uri != null) return uri;
        uri = queryMediaUri(context, path, "internal");
        if (uri != null) return uri;
        return null;
    }

    public static Uri queryMediaUri(Context context, String path, String volume) {
        Uri base = MediaStore.Files.getContentUri(volume);

        // The checks run in the order image, video, audio, and a match forces the later flags to
        // false, so at most one flag is true.
        boolean isImage = MediaTypes.isImage(path);
        boolean isVideo = isImage ? false : MediaTypes.isVideo(path);
        boolean isAudio = isVideo ? false : MediaTypes.isAudio(path);

        // Media tables need only the row id, while the generic files table also fetches MEDIA_TYPE
        // so that rows that are not media can be rejected below.
        String[] projection = (isImage || isVideo || isAudio)
                ? new String[]{MediaStore.MediaColumns._ID}
                : new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE};

        if (isImage) base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        else if (isVideo) base = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        else if (isAudio) base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // The DATA column is matched as an exact string, which is why the caller passes the
        // remapped absolute path.
        String selection = MediaStore.MediaColumns.DATA + " = ?";
        String[] args = new String[]{path};

        // Try-with-resources closes the cursor on every path and skips closing when query returns
        // null; only the first matching row is used.
        try (Cursor cursor = context.getContentResolver().query(base, projection, selection, args, null)) {
            if (cursor != null && cursor.moveToNext()) {
                if (isImage || isVideo || isAudio) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                    return Uri.withAppendedPath(base, String.valueOf(id));
                } else {
                    int mediaType = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
                    // A files-table row of type NONE gives null, so openFile falls back to a
                    // FileProvider Uri.
                    if (mediaType != MediaStore.Files.FileColumns.MEDIA_TYPE_NONE) {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                        return Uri.withAppendedPath(base, String.valueOf(id));
                    }
                }
            }
        }
        return null;
    }

    public static String formatDate(long date) {
        // KK is the hour from 0 to 11 with an AM/PM marker, so half past noon prints as 00:30 PM,
        // in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy-KK:mm a");
        return sdf.format(new Date(date));
    }

    /**
     * Return the {@link DocumentFile} for the given {@link File}, or
     * {@code null} if it resides on a secondary storage device that there is no tree Uri
     * for in the settings.
     */
    public static DocumentFile getDocumentFile(File file, boolean isDirectory, Context context) {
        // Null when the file lies under none of the roots from getExternalStorageRoots.
        final String storageRoot = getStorageRootFor(file, context);
        if (storageRoot == null) {
            return null;
        }
        String relativePath;
        boolean topLevel = false;
        try {
            // The canonical path resolves links, and the relative part is the text after the root
            // and one separator: root "/storage/X" and file "/storage/X/DCIM/a.jpg" give
            // "DCIM/a.jpg".
            final String fullPath = file.getCanonicalPath();
            if (!storageRoot.equals(fullPath)) {
                relativePath = fullPath.substring(storageRoot.length() + 1);
            } else {
                relativePath = null;
                topLevel = true;
            }
        } catch (IOException e) {
            return null;
        } catch (Exception e) {
            // On any other error fall back to the tree root.
            relativePath = null;
            topLevel = true;
        }
        // Both an unset preference and the empty default mean no tree Uri, and the method returns
        // null.
        String sdCardUri = PreferenceHelper.getInstance().getDefaultString("sdCardUri", "");
        Uri treeUri = sdCardUri != null && !sdCardUri.equals("") ? Uri.parse(sdCardUri) : null;
        // Without a stored tree Uri there is no write access.
        if (treeUri == null) {
            return null;
        }
        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
        if (document == null) {
            return null;
        }
        if (topLevel) {
            return document;
        }
        // Walks one segment at a time from the tree root, creating any that are missing. Every
        // segment but the last becomes a directory; the last becomes a directory when isDirectory
        // is true, otherwise a file created with MIME type "image".
        String[] parts = relativePath.split("\\/");
        for (int i = 0; i < parts.length; i++) {
            DocumentFile nextDocument = document.findFile(parts[i]);

            if (nextDocument == null) {
                if ((i < parts.length - 1) || isDirectory) {
                    nextDocument = document.createDirectory(parts[i]);
                } else {
                    nextDocument = document.createFile("image", parts[i]);
                }
            }
            document = nextDocument;
        }

        return document;
    }

    /**
     * Get a list of external SD card paths.
     *
     * @return A list of external storage paths.
     */
    public static String[] getExternalStorageRoots(Context context) {
        // Each getExternalFilesDirs entry looks like
        // "<volume>/Android/data/<package>/files/external", so cutting at "/Android/data" leaves
        // the volume root, for example "/storage/emulated/0". Null entries, for volumes not
        // currently available, are skipped, and the primary volume is included.
        List<String> roots = new ArrayList<>();

        for (File file : context.getExternalFilesDirs("external")) {
            if (file != null) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    Log.d("FileUtils", "Unexpected external file dir: " + file.getAbsolutePath());
                } else {
                    String path = file.getAbsolutePath().substring(0, index);
                    try {
                        path = new File(path).getCanonicalPath();
                    } catch (IOException e) {
                        // Keep non-canonical path.
                    }
                    roots.add(path);
                }
            }
        }
        // When no entry could be parsed, a single fixed path is returned so callers always get at
        // least one root.
        if (roots.isEmpty()) {
            roots.add("/storage/sdcard1");
        }
        return roots.toArray(new String[roots.size()]);
    }

    /**
     * Returns the first root in getExternalStorageRoots order that the canonical path starts with,
     * or null if none matches or the path cannot be resolved.
     */
    public static String getStorageRootFor(File file, Context context) {
        String[] storageRoots = getExternalStorageRoots(context);
        try {
            for (String root : storageRoots) {
                if (file.getCanonicalPath().startsWith(root)) {
                    return root;
                }
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Only existing regular files get an extension; directories and missing files give "". The
     * text after the last dot is lowercased, so "a.tar.GZ" gives "gz" and ".nomedia" gives
     * "nomedia".
     */
    public static String getFileExtension(File file) {
        String extension = "";
        if (file.isFile()) {
            String filename = file.getName();
            int dotIndex = filename.lastIndexOf('.');

            if (dotIndex != -1) {
                extension = filename.substring(dotIndex + 1).toLowerCase();
            }
        }
        return extension;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Null, unreadable or non-directory files give false, as does any exception thrown by the
     * checks.
     */
    public static boolean isReadableDirectory(File f) {
        try {
            return f != null && f.canRead() && f.isDirectory();
        } catch (Exception e) {
            return false;
        }
    }

    public static String getMimeType(File file) {
        if (file.isDirectory()) return null;
        String ext = getFileExtension(file);
        String mimeType;
        if (!ext.isEmpty()) {
            String lowerCaseExt = ext.toLowerCase(Locale.getDefault());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerCaseExt);
            if (mimeType == null) mimeType = mimeTypes.get(lowerCaseExt);
        } else {
            mimeType = MTYPE_OTHER;
        }

        return (mimeType != null) ? mimeType : MTYPE_DEFAULT;
    }

    public static boolean isPrimaryStorageDocument(Uri uri) {
        // Matches "primary" anywhere in the tree document id, not only as the volume name.
        return isExternalStorageDocument(uri) && DocumentsContract.getTreeDocumentId(uri).contains("primary");
    }

    public static boolean isOnSecondaryStorage(File file, Context context) {
        // The roots include primary storage, which is not secondary.
        return getStorageRootFor(file, context) != null && Environment.isExternalStorageRemovable(file);
    }

    /**
     * True for a tree Uri from the external-storage provider that names a whole volume other than
     * the primary one.
     */
    public static boolean isRemovableStorageRoot(Uri treeUri) {
        return isExternalStorageDocument(treeUri) && isTreeRoot(treeUri) && !isPrimaryStorageDocument(treeUri);
    }

    /**
     * The unit index is the whole part of log base 1024 of the size. For 1536 that is
     * log10(1536)/log10(1024) ≈ 1.06, giving 1, so 1536/1024 = 1.5 prints "1.5 kB". For 1023 the
     * index is 0, giving "1,023 Bytes". At most one decimal is shown.
     */
    public static String formatFileSize(double bytes) {
        if (bytes <= 0) return "0 Bytes";

        String[] sizeUnits = {"Bytes", "kB", "MB", "GB", "TB"};
        int unitIndex = (int) (Math.log10(bytes) / Math.log10(1024));

        DecimalFormat df = new DecimalFormat("#,##0.#");

        double value = bytes / Math.pow(1024, unitIndex);

        return df.format(value) + " " + sizeUnits[unitIndex];
    }

    /**
     * Returns a list of available storage volumes (removable and primary)
     *
     * @param context used to find the external file directories
     * @return list with volumes
     */

    public static List<String> getStorageVolumes(Context context) {

        // Env-based entries are built first but cleared on Android 6.0 and later. The result then
        // depends only on getExternalStorageRoots plus any USB mount, with no duplicates added.
        List<String> storageVolumes = new ArrayList<>();

        String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        String rawSecondaryStorage = System.getenv("SECONDARY_STORAGE");
        String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");

        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            if (TextUtils.isEmpty(rawExternalStorage)) {
                storageVolumes.add("/storage/sdcard0");
            } else {
                storageVolumes.add(rawExternalStorage);
            }
        } else {
            // A numeric last segment is the user folder of the emulated volume.
            // "/storage/emulated/0" yields "0", so the entry is the target plus "/0"; a
            // non-numeric last segment leaves the target alone.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String[] folders = SLASH_PATTERN.split(path);
            String lastSegment = folders[folders.length - 1];
            if (!TextUtils.isEmpty(lastSegment)) {
                try {
                    Integer.valueOf(lastSegment);
                } catch (NumberFormatException e) {
                    lastSegment = "";
                }
            }
            if (TextUtils.isEmpty(lastSegment)) {
                storageVolumes.add(rawEmulatedStorageTarget);
            } else {
                storageVolumes.add(rawEmulatedStorageTarget + File.separator + lastSegment);
            }
        }
        if (!TextUtils.isEmpty(rawSecondaryStorage)) {
            // SECONDARY_STORAGE may list several mounts joined by the path separator, ":" on
            // Android.
            Collections.addAll(storageVolumes, rawSecondaryStorage.split(File.pathSeparator));
        }
        // For Android 6.0+ (SDK 23+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            storageVolumes.clear();
        }
        final String[] extFileRoots = getExternalStorageRoots(context);
        for (String root : extFileRoots) {
            File volumeRoot = new File(root);
            // A root is added only if it is not already in the list and is a readable directory.
            if (!storageVolumes.contains(root) && isReadableDirectory(volumeRoot))
                storageVolumes.add(root);
        }

        File usbStorage = findUsbStorage();
        if (usbStorage != null) {
            if (!storageVolumes.contains(usbStorage.getPath()))
                storageVolumes.add(usbStorage.getPath());
        }

        return storageVolumes;
    }

    public static void shareFile(Context context, File f) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // Uses the same Uri rule as openFile; any failure, including no app to handle the
            // chooser, ends in a toast.
            shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(f));
            shareIntent.setType("*/*");
            context.startActivity(Intent.createChooser(shareIntent, "Share"));
        } catch (Exception e) {
            ToastUtil.showShort(StringIds.no_app_found);
        }
    }

    public static void openFile(Context context, File file, boolean chooser) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Lets the receiving app read the content Uri that is set below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String fileType = getMimeType(file);
        try {
            if (fileType != null && fileType.trim().length() != 0 && !fileType.equals("*/*")) {
                // A MediaStore Uri is preferred when the file is indexed; otherwise a FileProvider
                // Uri is used.
                Uri uri = getMediaStoreUri(context, file);
                intent.setDataAndType((uri != null) ? uri : getFileUri(file), fileType);
                if (chooser) {
                    context.startActivity(Intent.createChooser(intent, context.getResources().getString(StringIds.open_with)));
                } else {
                    context.startActivity(intent);
                }
            } else {
                ToastUtil.showShort(StringIds.no_app_found);
            }
        } catch (Exception e) {
            ToastUtil.showShort(StringIds.no_app_found);
        }
    }

    public static Uri getFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(CApplication.getInstance(),
                    "com.gardaren.cleanmyandroid.freeupspace.fileProvider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static void launchApp(Context context, String packageName) {
        try {
            // Any exception while starting the launch intent, such as there being none, falls back
            // to the store listing.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        } catch (Exception e) {
            openPlayStore(context, packageName);
        }
    }

    public static void openOrInstallApp(Context context, String packageName) {
        // Checking for a launch intent first sends packages without one straight to the store
        // listing.
        if (hasLaunchIntent(context, packageName)) {
            launchApp(context, packageName);
        } else {
            openPlayStore(context, packageName);
        }
    }

    public static void openPlayStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.android.vending"); // Google Play Store package name
        intent.setData(Uri.parse("market://details?id=" + packageName));
        // resolveActivity is null when the store app is not installed, and then only a toast is
        // shown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.showShort(StringIds.google_play_not_found);
        }
    }

    public static void openDocumentTree(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // The picked tree comes back to the activity's onActivityResult with request code 100.
            // Failures, such as no activity for the action, are only logged.
            activity.startActivityForResult(intent, 100);
        } catch (Exception e) {
            Logger.log(Log.getStackTraceString(e));
        }
    }

    public static void openRatePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.android.vending");
        // The target Uri comes from a string resource, and the intent is restricted to the store
        // app as in openPlayStore.
        intent.setData(Uri.parse(context.getString(StringIds.clean_rate_url)));

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.showShort(StringIds.google_play_not_found);
        }
    }

    public static float ratio(long usedStorage, long totalStorage) {
        // A zero total returns 0 rather than dividing, which would give NaN or infinity; for
        // example, 3 of 4 gives 0.75.
        if (totalStorage == 0) {
            return 0.0f;
        } else {
            return (float) usedStorage / totalStorage;
        }
    }

    public static boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = CApplication.getInstance().getPackageManager();
        try {
            // Queried through the application context; NameNotFoundException is the only failure
            // that maps to false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Children are deleted depth-first and their results ignored, so success reflects only the
     * top-level delete. A directory with a child that could not be deleted therefore returns
     * false. listFiles returns null for an unreadable directory, and then only the directory
     * itself is tried.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null) return false;
        boolean success = false;

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursively(child);
                }
            }
            success = file.delete();
        } else {
            if (file.delete()) {
                success = true;
            }
        }
        return success;
    }

    public static boolean hasLaunchIntent(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * Picks the first entry under /storage whose lowercased name contains "usb" and that can be
     * executed (entered). It then tries two fixed paths. A null listing throws inside the try, is
     * swallowed, and the search moves on to the fixed paths.
     */
    public static File findUsbStorage() {
        File usbDevice = null;
        File fileMount = new File("/storage");
        try {
            for (File obj : fileMount.listFiles()) {
                if (obj.exists()) {
                    if (obj.getName().toLowerCase().contains("usb") &&
                            obj.canExecute()) {
                        usbDevice = obj;
                        break;
                    }
                }
            }
        } catch (Exception e) {

        }

        if (usbDevice == null) {
            fileMount = new File("/mnt/sdcard/usbStorage");
            if (fileMount.exists() && fileMount.canExecute())
                usbDevice = fileMount;
        }

        if (usbDevice == null) {
            fileMount = new File("/mnt/sdcard/usb_storage");
            if (fileMount.exists() && fileMount.canExecute())
                usbDevice = fileMount;
        }

        return usbDevice;
    }

    public static boolean deleteFile(File file, Context context) {
        // A null file counts as already deleted.
        if (file == null) return true;

        boolean fileDeleted = deleteRecursively(file);
        // Success if either the recursive delete or the second plain delete reports true.
        // Otherwise, on removable storage with a usable tree Uri, the DocumentFile delete result
        // is returned; in every other case the answer is whether the file is gone.
        if (!file.delete() && !fileDeleted) {
            try {
                if (FileUtils.isOnSecondaryStorage(file, context)) {
                    DocumentFile document = FileUtils.getDocumentFile(file, false, context);
                    if (document != null) {
                        return document.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return !file.exists();
        }

        return true;
    }

    /**
     * The work runs off the calling thread, the body is decoded as UTF-8 and handed to
     * AdManager.saveList, and any failure is only printed.
     */
    public static void fetchRemoteList() {
        // Each call starts a new single-thread executor, shut down once its task is done. The list
        // is saved only on HTTP 200, with one entry per line, empty lines included.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                try {
                    List<String> pkgs = new ArrayList<String>();
                    httpURLConnection = (HttpURLConnection) new URL("https://config.example/applim").openConnection();
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                        String pkg;
                        while ((pkg = bufferedReader.readLine()) != null) {
                            pkgs.add(pkg);
                        }
                        inputStream.close();
                        AdManager.getInstance().saveList(pkgs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        });
        // shutdown still lets the queued task run to completion and only stops new submissions.
        executor.shutdown();
    }

    public static int compareLong(long a, long b) {
        // Same ordering as Long.compare: −1, 0 or 1.
        return (a < b) ? -1 : ((a == b) ? 0 : 1);
    }

    /**
     * True only when a second external files directory exists and is available, meaning a
     * secondary volume is mounted; false before the application instance exists.
     */
    public static boolean hasExternalStorage() {
        if (CApplication.getInstance() == null) return false;
        File[] folders = ContextCompat.getExternalFilesDirs(CApplication.getInstance(), null);

        return folders.length > 1 && folders[0] != null && folders[1] != null;
    }

    /**
     * The positive button dismisses the dialog and then launches the tree picker, whose result the
     * activity must handle.
     */
    public static void showStoragePermissionDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setView(LayoutIds.dialog_storage_permission)
                .setPositiveButton(StringIds.grant_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        openDocumentTree(activity);
                    }
                }).create().show();
    }

    /**
     * The category label of a duplicate scan type, mapped as DuplicateScanner.getFilesByCategory
     * maps it: 1 images, 2 audios, 3 videos, 4 documents, anything else others.
     */
    public static String getCategoryLabel(int type) {
        int label;
        if (type == 1) {
            label = StringIds.images;
        } else if (type == 2) {
            label = StringIds.audios;
        } else if (type == 3) {
            label = StringIds.videos;
        } else if (type == 4) {
            label = StringIds.documents;
        } else {
            label = StringIds.others;
        }
        // Resolved through the application context, so the label follows the app's current locale.
        return CApplication.getInstance().getString(label);
    }

    /**
     * The screen title for a category label from getCategoryLabel.
     */
    public static String getCategoryTitle(Context context, String label) {
        // Matching is against localized strings, so the label must come from the same locale; any
        // other label, including "others", gives the all-files title.
        if (context.getString(StringIds.images).equals(label)) {
            return context.getString(StringIds.scan_image_file);
        } else if (context.getString(StringIds.audios).equals(label)) {
            return context.getString(StringIds.scan_audio_file);
        } else if (context.getString(StringIds.videos).equals(label)) {
            return context.getString(StringIds.scan_video_file);
        } else if (context.getString(StringIds.documents).equals(label)) {
            return context.getString(StringIds.scan_doc_file);
        }
        return context.getString(StringIds.scan_all_file);
    }

    /**
     * The set of the duplicate scanner's results that holds the file, under the key file.length();
     * what callers remove from it stays removed until the next scan. Null when no scanned set
     * holds the file.
     */
    public static HashMap groupFilesBySize(String label, File file) {
        // Results belong to the scanner singleton and are null until a scan has filled them.
        DupResults results = DuplicateScanner.getScanner().results;
        if (results == null) {
            return null;
        }
        // Categories are checked in this fixed order, and the first list that contains the file
        // wins. Contains relies on File.equals, which compares paths. The returned map has one
        // entry, keyed by the file's current length.
        for (HashMap map : new HashMap[] {results.getApk(), results.getZip(), results.getVcf(),
                results.getMp3(), results.getAac(), results.getAmr(), results.getM4a(), results.getOgg(),
                results.getWav(), results.getFlac(), results.get3gp(), results.getMp4(), results.getMkv(),
                results.getWebm(), results.getJpg(), results.getJpeg(), results.getPng(), results.getBmp(),
                results.getGif(), results.getDoc(), results.getDocx(), results.getHtml(), results.getPdf(),
                results.getTxt(), results.getXml(), results.getXlsx(), results.getJs(), results.getCss(),
                results.getDat(), results.getCache(), results.getNomedia(), results.getEmptyshow()}) {
            if (map == null) {
                continue;
            }
            for (Object files : map.values()) {
                if (((ArrayList) files).contains(file)) {
                    HashMap bySize = new HashMap();
                    bySize.put(file.length(), files);
                    return bySize;
                }
            }
        }
        return null;
    }

    /**
     * True only when the SD-card root is known and the file lies under it.
     */
    public static boolean isOnSdCard(File file, String root) {
        // Requiring a separator after the root stops "/storage/AB" from matching a file under
        // "/storage/ABC".
        if (root == null) {
            return false;
        }
        String path = file.getAbsolutePath();
        return path.equals(root) || path.startsWith(root + File.separator);
    }

    public static boolean contentEquals(File file, File other) throws IOException {
        // Delegates to Commons IO, which compares lengths and then bytes. Two missing files count
        // as equal, and a directory argument throws IOException.
        return org.apache.commons.io.FileUtils.contentEquals(file, other);
    }

    /**
     * Reads up to length bytes, stopping quietly at the end of the stream; returns the count read.
     */
    public static int readFully(InputStream input, byte[] buffer, int offset, int length) throws IOException {
        return IOUtils.read(input, buffer, offset, length);
    }

    /**
     * Skips up to count bytes, stopping quietly at the end of the stream; returns the count skipped.
     */
    public static long skipFully(InputStream input, long count) throws IOException {
        return IOUtils.skip(input, count);
    }
}
