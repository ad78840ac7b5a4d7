package com.google.android.gms.internal.measurement;

/** The measurement.test.* flags. */
public final class W1 {
    public static final J2_2 a = new J2_2(6);
}
