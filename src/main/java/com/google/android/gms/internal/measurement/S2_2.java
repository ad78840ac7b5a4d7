package com.google.android.gms.internal.measurement;

import source.FlagSource;

/** The flag service that a flag set reads its overrides from. */
public final class S2_2 {
    public final FlagSource l;

    public S2_2(FlagSource source) {
        this.l = source;
    }
}
