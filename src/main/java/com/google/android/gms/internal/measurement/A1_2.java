/*
 * Defines measurement.config.boolean_flag_four, false by default, in a one-slot set.
 */
package com.google.android.gms.internal.measurement;

public final class A1_2 {
    public static final e6 a = new J2_2(1).b(0, "measurement.config.boolean_flag_four", false);
}
