package com.google.android.gms.internal.ads_identifier;

import adsidentifier.DefaultProvider;

public final class zzi {
    /**
     * Volatile, so a provider assigned on one thread is seen by others without locking.
     */
    public static volatile zzh a = new DefaultProvider();

    public static void a() {
    }

    public static void b(int i) {
    }
}
