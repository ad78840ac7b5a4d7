/*
 * Both session flags, false by default, share one two-slot set.
 */
package com.google.android.gms.internal.measurement;

public final class r1_2 {
    static final J2_2 flags = new J2_2(2);
    public static final e6 a = flags.b(0, "measurement.session.timing", false);
    public static final e6 b = flags.b(1, "measurement.session.elapsed_realtime", false);
}
