package com.google.android.gms.internal.measurement;

/** The measurement.* flags. */
public final class k1_2 {
    public static final J2_2 a = new J2_2(81);
}
