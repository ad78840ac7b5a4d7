/*
 * Keeps one shared I1_2 instance, returned by every get() of l.
 */
package com.google.android.gms.internal.measurement;

public final class H1_2 {
    public static final ModuleSupplier<I1_2> l = new ModuleSupplier<>(new I1_2());
}
