/*
 * Keeps one shared p1_2 instance, returned by every get() of l.
 */
package com.google.android.gms.internal.measurement;

public final class o1_2 {
    public static final ModuleSupplier<p1_2> l = new ModuleSupplier<>(new p1_2());
}
