package com.google.android.gms.internal.appset;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

/**
 * Implementations are passed to zzg.zzc, which writes them into the request parcel.
 */
public interface zzf extends IInterface {
    void zzb(Status status, com.google.android.gms.appset.zzc info);
}
