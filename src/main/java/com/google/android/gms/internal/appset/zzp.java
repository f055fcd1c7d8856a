package com.google.android.gms.internal.appset;

import android.content.Context;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Client for app set ID info. The static key, builder and Api descriptor are shared by every
 * instance.
 */
public final class zzp extends GoogleApi<Api.ApiOptions.NoOptions> implements AppSetIdClient {
    public static final Api.ClientKey m = new Api.ClientKey<>();
    public static final Api.AbstractClientBuilder n = new zzn();
    public static final Api o = new Api<>("AppSet.API", zzp.n, zzp.m);
    public final Context k;
    public final GoogleApiAvailabilityLight l;

    public zzp(Context context, GoogleApiAvailabilityLight availability) {
        super(context, o, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
        this.k = context;
        this.l = availability;
    }

    @Override // com.google.android.gms.appset.AppSetIdClient
    public final Task getAppSetIdInfo() {
        // 0 means the required Google Play services version is available
        if (this.l.isGooglePlayServicesAvailable(this.k, 212800000) == 0) {
            // The remote call runs through zzm against the connected client.
            return doRead(TaskApiCall.builder().setFeatures(com.google.android.gms.appset.zze.zza).run(new zzm(this)).setAutoResolveMissingFeatures(false).setMethodKey(27601).build());
        }
        // Without the required version, the task fails at once with an ApiException and no
        // connection is attempted.
        return Tasks.forException(new ApiException(new Status(17)));
    }
}
