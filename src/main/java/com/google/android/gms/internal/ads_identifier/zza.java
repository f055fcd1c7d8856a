/*
 * Base client proxy for the advertising id service over an IBinder. zza() obtains a request Parcel
 * with the fixed interface token already written, and callers append arguments before passing it
 * to zzb. zzb makes a blocking transact with the given code, rethrows any exception the service
 * wrote into the reply, and always recycles the request. The caller must read and recycle the
 * returned reply.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface {

    public final IBinder zza;

    public final String zzb;

    public final Parcel zza() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.zzb);
        return request;
    }

    public final Parcel zzb(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.zza.transact(code, request, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
    }

    public zza(IBinder binder, String descriptor) {
        this.zza = binder;
        // The interface token is fixed; the descriptor argument is not used.
        this.zzb = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.zza;
    }
}
