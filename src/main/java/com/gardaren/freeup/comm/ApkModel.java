/*
 * Built either from a parsed archive, where the constructor fills every field once, or from a
 * Parcel, where the fields are read back in the order writeToParcel writes them. The size text is
 * formatted and the installed flag is checked at construction, so neither changes later. compareTo
 * lets lists of models be sorted by appName.
 */
package com.gardaren.freeup.comm;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * An APK file found on storage, read with PackageManager.getPackageArchiveInfo. Parcelable so it
 * can travel as the "info" extra.
 */
public class ApkModel implements Parcelable, Comparable<ApkModel> {
    public String appName;
    public String packageName;
    public String versionName;
    public String filePath;
    public String fileName;
    public String size;
    /**
     * A snapshot of whether the package was installed when the model was built.
     */
    public boolean installed;
    public ApplicationInfo applicationInfo;

    /**
     * The archive's source dirs are pointed at the file, so its label and icon load from it.
     */
    public ApkModel(PackageManager packageManager, PackageInfo info, File file) {
        applicationInfo = info.applicationInfo;
        applicationInfo.sourceDir = file.getAbsolutePath();
        applicationInfo.publicSourceDir = file.getAbsolutePath();
        appName = String.valueOf(applicationInfo.loadLabel(packageManager));
        packageName = info.packageName;
        versionName = info.versionName;
        filePath = file.getAbsolutePath();
        fileName = file.getName();
        // Stored only as display text; the raw byte count is not kept.
        size = FileUtils.formatFileSize(file.length());
        installed = FileUtils.isPackageInstalled(packageName);
    }

    /**
     * Reads six strings, one int and one parcelable in exactly the order of writeToParcel;
     * changing either method alone shifts every later field.
     */
    public ApkModel(Parcel in) {
        appName = in.readString();
        packageName = in.readString();
        versionName = in.readString();
        filePath = in.readString();
        fileName = in.readString();
        size = in.readString();
        // Written as 1 for true and 0 for false.
        installed = in.readInt() != 0;
        // ApplicationInfo is a framework class, so its own class loader can rebuild it.
        applicationInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
    }

    public static final Creator<ApkModel> CREATOR = new Creator<ApkModel>() {
        @Override
        public ApkModel createFromParcel(Parcel in) {
            return new ApkModel(in);
        }

        @Override
        public ApkModel[] newArray(int size) {
            return new ApkModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(packageName);
        dest.writeString(versionName);
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeString(size);
        dest.writeInt(installed ? 1 : 0);
        dest.writeParcelable(applicationInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sorted by app name, ignoring case.
     */
    @Override
    public int compareTo(ApkModel other) {
        // For example, "apps" sorts before "Camera" because case is ignored.
        return appName.compareToIgnoreCase(other.appName);
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSize() {
        return size;
    }

    public boolean isInstalled() {
        return installed;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }
}
