/*
 * App set id client built on GoogleApi with no options. The static client key, builder zzn and Api
 * descriptor are shared by all instances and handed to the GoogleApi constructor. getAppSetIdInfo
 * checks Play services availability first and runs zzm as a read call only on success; otherwise
 * it returns a task that has already failed.
 */
package com.google.android.gms.internal.appset;

import android.content.Context;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class zzp extends GoogleApi<Api.ApiOptions.NoOptions> implements AppSetIdClient {
    public static final Api.ClientKey zza = new Api.ClientKey<>();
    public static final Api.AbstractClientBuilder zzb = new zzn();
    public static final Api zzc = new Api<>("AppSet.API", zzp.zzb, zzp.zza);
    public final Context zzd;
    public final GoogleApiAvailabilityLight zze;

    public zzp(Context context, GoogleApiAvailabilityLight availability) {
        super(context, zzc, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
        this.zzd = context;
        this.zze = availability;
    }

    @Override // com.google.android.gms.appset.AppSetIdClient
    public final Task getAppSetIdInfo() {
        // 212800000 is passed as the minimum Play services version. Any result other than SUCCESS,
        // such as a missing or outdated install, skips the remote call.
        if (this.zze.isGooglePlayServicesAvailable(this.zzd, 212800000) == ConnectionResult.SUCCESS) {
            return doRead(TaskApiCall.builder().setFeatures(com.google.android.gms.appset.zze.zza).run(new zzm(this)).setAutoResolveMissingFeatures(false).setMethodKey(27601).build());
        }
        return Tasks.forException(new ApiException(new Status(17)));
    }
}
