/*
 * Remote call that asks the connected service for the app set id. accept receives the client and
 * the task's TaskCompletionSource. It sends a request built with null arguments, together with an
 * AppSetIdCallbackImpl that holds zza and that source.
 */
package com.google.android.gms.internal.appset;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

import appset.AppSetIdCallbackImpl;

public final class zzm implements RemoteCall {
    public final zzp zza;

    public zzm(zzp client) {
        this.zza = client;
    }

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object request, Object taskCompletionSource) {
        try {
            BaseGmsClient client = (zzd) request;
            ((zzg) client.getService()).zzc(new com.google.android.gms.appset.zza(null, null), new AppSetIdCallbackImpl(this.zza, (TaskCompletionSource) taskCompletionSource));
        } catch (Throwable th) {
            // Any failure is rethrown unchecked, since this accept declares no exceptions.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
