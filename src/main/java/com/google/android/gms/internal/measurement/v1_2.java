/*
 * Keeps one shared w1_2 instance, returned by every get() of l.
 */
package com.google.android.gms.internal.measurement;

public final class v1_2 {
    public static final ModuleSupplier<w1_2> l = new ModuleSupplier<>(new w1_2());
}
