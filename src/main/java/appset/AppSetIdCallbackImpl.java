package appset;

import android.os.Parcel;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.appset.zzb;
import com.google.android.gms.internal.appset.zzc;
import com.google.android.gms.internal.appset.zzf;
import com.google.android.gms.internal.appset.zzp;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Callback the app set service answers through: it completes the task of one getAppSetIdInfo
 * call with the id info, or with an ApiException for a failed status.
 */
public final class AppSetIdCallbackImpl extends zzb implements zzf {
    public final zzp client;
    public final TaskCompletionSource taskCompletionSource;

    public AppSetIdCallbackImpl(zzp client, TaskCompletionSource taskCompletionSource) {
        super("com.google.android.gms.appset.internal.IAppSetIdCallback");
        this.client = client;
        this.taskCompletionSource = taskCompletionSource;
    }

    /**
     * Code 1 carries the Status and then the id info, each behind its presence flag.
     */
    @Override
    public boolean zza(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        Status status = zzc.zza(data, Status.CREATOR);
        com.google.android.gms.appset.zzc info = zzc.zza(data, com.google.android.gms.appset.zzc.CREATOR);
        zzb(status, info);
        return true;
    }

    @Override
    public void zzb(Status status, com.google.android.gms.appset.zzc info) {
        AppSetIdInfo result = info == null ? null : new AppSetIdInfo(info.zzb(), info.zza());
        TaskUtil.setResultOrApiException(status, result, taskCompletionSource);
    }
}
