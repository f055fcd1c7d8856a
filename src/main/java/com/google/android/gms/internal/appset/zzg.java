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
     * in the same order. U0 recycles data.
     */
    public final void V0(com.google.android.gms.appset.zza request, zzf callback) {
        Parcel data = V();
        zzc.zzb(data, request);
        zzc.zzc(data, callback);
        U0(1, data);
    }
}
