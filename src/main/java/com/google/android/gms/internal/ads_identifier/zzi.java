/*
 * Holds a swappable, volatile zzh instance; both static methods do nothing.
 */
package com.google.android.gms.internal.ads_identifier;

public final class zzi {
    public static volatile zzh zza = new zzg();

    public static void zza() {
    }

    public static void zzb(int i) {
    }
}
