package com.google.android.gms.internal.appset;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class zzg extends zza implements IInterface {
    public zzg(IBinder binder) {
        super(binder, "com.google.android.gms.appset.internal.IAppSetService");
    }

    /**
     * The token, request and callback are written in that order, and the service reads them back
     * in the same order. zzb recycles data.
     */
    public final void zzc(com.google.android.gms.appset.zza request, zzf callback) {
        Parcel data = zza();
        zzc.zzb(data, request);
        zzc.zzc(data, callback);
        zzb(1, data);
    }
}
