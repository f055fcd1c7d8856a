/*
 * Checks that asking for the app set id on a host without Play services gives a Task that has
 * already failed with an ApiException of status 17.
 */
package com.google.android.gms.internal.appset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class zzpTest {

    @Test
    public void withoutPlayServicesTheAppSetIdTaskFailsWithStatus17() {
        // The task is checked at once, with no looper idling, so the failure must be set before
        // getAppSetIdInfo returns.
        Task task = new zzp(RuntimeEnvironment.getApplication(), GoogleApiAvailabilityLight.getInstance()).getAppSetIdInfo();

        assertTrue(task.isComplete());
        assertFalse(task.isSuccessful());
        assertTrue(task.getException() instanceof ApiException);
        assertEquals(17, ((ApiException) task.getException()).getStatusCode());
    }
}
