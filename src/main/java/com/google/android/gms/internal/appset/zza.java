package com.google.android.gms.internal.appset;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Base proxy for the app set service. zza writes the fixed interface token before any arguments.
 */
public class zza implements IInterface {
    public final IBinder zza;
    public final String zzb;

    public final Parcel zza() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.zzb);
        return request;
    }

    // The transaction is always sent with code 1.
    public final void zzb(int code, Parcel data) {
        // Both parcels are recycled here, so callers must not use data afterwards, and no reply is
        // returned. Any failure, including RemoteException, is rethrown unchecked.
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.zza.transact(1, data, reply, 0);
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public zza(IBinder binder, String descriptor) {
        this.zza = binder;
        // The interface token is fixed; the descriptor argument is not used.
        this.zzb = "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.zza;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
