/*
 * Checks that AppSetIdCallbackImpl completes its TaskCompletionSource: with the id and scope when
 * a success status comes through a binder transaction, and with an ApiException carrying the
 * status code when a failed status arrives through a direct call.
 */
package appset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSetIdCallbackImplTest {

    @Test
    public void serviceAnswerThroughTheBinderCompletesTheTaskWithTheIdInfo() throws Exception {
        TaskCompletionSource<AppSetIdInfo> source = new TaskCompletionSource<>();
        AppSetIdCallbackImpl callback = new AppSetIdCallbackImpl(null, source);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The parcel starts with the callback's interface token, followed by the status and the id
        // info written with the library's own parcel helper.
        data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetIdCallback");
        com.google.android.gms.internal.appset.zzc.zzb(data, Status.RESULT_SUCCESS);
        com.google.android.gms.internal.appset.zzc.zzb(data, new zzc("set-id-1", AppSetIdInfo.SCOPE_DEVELOPER));

        // Transaction code 1 is the one under test, and true means the binder handled it.
        assertTrue(callback.transact(1, data, reply, 0));

        assertEquals("set-id-1", source.getTask().getResult().getId());
        assertEquals(AppSetIdInfo.SCOPE_DEVELOPER, source.getTask().getResult().getScope());
        // Parcels come from a pool and are handed back with recycle.
        data.recycle();
        reply.recycle();
    }

    @Test
    public void failedStatusFailsTheTaskWithApiException() {
        TaskCompletionSource<AppSetIdInfo> source = new TaskCompletionSource<>();

        // The id info is null here, and the failed status alone decides how the task ends.
        new AppSetIdCallbackImpl(null, source).zzb(new Status(CommonStatusCodes.INTERNAL_ERROR), null);

        assertTrue(source.getTask().getException() instanceof ApiException);
        assertEquals(CommonStatusCodes.INTERNAL_ERROR, ((ApiException) source.getTask().getException()).getStatusCode());
    }
}
