/*
 * Checks a Binder proxy against an in-process Binder that answers each transaction code the proxy
 * may send. The test calls the proxy in turn, flips the fake's limit flag between calls, and reads
 * back both what the proxy returns and what the fake recorded, including an exception the fake
 * writes into its reply.
 */
package com.google.android.gms.internal.ads_identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class zzdTest {

    /** Stands in for the Play services app's advertising-id service. */
    static class AdIdService extends Binder {
        boolean limited;
        Boolean written;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // enforceInterface throws a SecurityException when the caller did not write this
            // descriptor first, so every call below also checks the token the proxy sends.
            data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            if (code == 3) {
                // Writing the exception as the whole reply makes the reader's readException
                // rethrow it on the calling side.
                reply.writeException(new SecurityException("not allowed"));
                return true;
            }
            // The no-exception header must come before any result, or the reader would take the
            // result for an exception code.
            reply.writeNoException();
            if (code == 1) {
                reply.writeString("ad-id-1");
            } else if (code == 6) {
                reply.writeInt(limited ? 1 : 0);
            } else if (code == 2) {
                // Keeps the flag the caller sent so the test can check it crossed the Binder.
                written = data.readInt() != 0;
                reply.writeInt(limited ? 1 : 0);
            }
            return true;
        }
    }

    @Test
    public void proxyAsksTheServiceForTheIdAndTheLimitFlag() throws Exception {
        AdIdService service = new AdIdService();
        zzd proxy = new zzd(service);

        assertEquals("ad-id-1", proxy.zzc());
        assertFalse(proxy.zzd());
        service.limited = true;
        assertTrue(proxy.zzd());
        assertTrue(proxy.zze(true));
        assertEquals(Boolean.TRUE, service.written);
        try {
            // Code 3 makes the fake reply with a SecurityException, which the test expects back at
            // this caller with its message intact.
            proxy.zzb(3, proxy.zza());
            fail("the service's exception must reach the caller");
        } catch (SecurityException expected) {
            assertEquals("not allowed", expected.getMessage());
        }
    }
}
