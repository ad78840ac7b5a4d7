/*
 * Keeps one shared z1_2 instance, returned by every get() of l.
 */
package com.google.android.gms.internal.measurement;

public final class y1_2 {
    public static final ModuleSupplier<z1_2> l = new ModuleSupplier<>(new z1_2());
}
