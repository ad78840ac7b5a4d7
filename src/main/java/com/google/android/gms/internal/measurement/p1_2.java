package com.google.android.gms.internal.measurement;

/** A flag module's object. */
public final class p1_2 {
}
