package com.google.android.gms.internal.measurement;

/** A flag module's object. */
public final class I1_2 {
}
