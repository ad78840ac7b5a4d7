/*
 * Keeps one shared t1_2 instance, returned by every get() of l.
 */
package com.google.android.gms.internal.measurement;

public final class s1_2 {
    public static final ModuleSupplier<t1_2> l = new ModuleSupplier<>(new t1_2());
}
