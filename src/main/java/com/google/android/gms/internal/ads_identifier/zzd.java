/*
 * Advertising id service proxy whose methods each build a request with zza, send one transaction
 * code through zzb, and recycle the reply once its value is read. Code 1 returns a string, while
 * codes 2 and 6 return a boolean decoded by zzc.zzb.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzd extends zza implements zzf {
    public zzd(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean zzd() throws RemoteException {
        Parcel obtainRequest = zza();
        Parcel transactForResult = zzb(6, obtainRequest);
        boolean booleanValue = zzc.zzb(transactForResult);
        // The value is read before recycling, because a recycled Parcel goes back to the pool and
        // its contents can no longer be relied on.
        transactForResult.recycle();
        return booleanValue;
    }

    @Override
    public final String zzc() throws RemoteException {
        Parcel obtainRequest = zza();
        Parcel transactForResult = zzb(1, obtainRequest);
        String readString = transactForResult.readString();
        transactForResult.recycle();
        return readString;
    }

    @Override
    public final boolean zze(boolean enabled) throws RemoteException {
        Parcel obtainRequest = zza();
        // The argument is ignored; true is always sent.
        zzc.zza(obtainRequest, true);
        Parcel transactForResult = zzb(2, obtainRequest);
        boolean booleanValue = zzc.zzb(transactForResult);
        transactForResult.recycle();
        return booleanValue;
    }
}
