package com.google.android.gms.internal.measurement;

/** A flag module's object. */
public final class w1_2 {
}
