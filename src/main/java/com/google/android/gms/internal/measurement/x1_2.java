/*
 * Three string config flags share one three-slot set, in slots 0 to 2; an unset one yields its
 * default.
 */
package com.google.android.gms.internal.measurement;

public final class x1_2 {
    static final J2_2 flags = new J2_2(3);
    public static final e6 a = flags.i(0, "measurement.config.string_flag_one", "");
    public static final e6 b = flags.i(1, "measurement.config.string_flag_two", "");
    public static final e6 c = flags.i(2, "measurement.config.string_flag_three", "");
}
