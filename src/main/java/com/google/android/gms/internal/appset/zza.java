package com.google.android.gms.internal.appset;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Base proxy for the app set service. V writes the fixed interface token before any arguments.
 */
public class zza implements IInterface {
    public final IBinder a;
    public final String b;

    public final Parcel V() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.b);
        return request;
    }

    // The transaction is always sent with code 1.
    public final void U0(int code, Parcel data) {
        // Both parcels are recycled here, so callers must not use data afterwards, and no reply is
        // returned. Any failure, including RemoteException, is rethrown unchecked.
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.a.transact(1, data, reply, 0);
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
        this.a = binder;
        // The interface token is fixed; the descriptor argument is not used.
        this.b = "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.a;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
