package com.google.android.gms.internal.measurement;

import source.FlagSource;

/** The double test flag; its default follows the test flags' -1, -2 pattern. */
public final class b6 extends e6 {
    public b6(String name, FlagSource source) {
        super(name, -3.0d, source);
    }
}
