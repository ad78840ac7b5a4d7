/*
 * Keeps one shared Object instance, returned by every get() of l.
 */
package com.google.android.gms.internal.measurement;

public final class U1_2 {
    public static final ModuleSupplier<Object> l = new ModuleSupplier<>(new Object());
}
