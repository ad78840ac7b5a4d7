package com.google.android.gms.internal.measurement;

/** Holds a flag module's object. */
public final class ModuleRef<T> {
    public final T k;

    public ModuleRef(T module) {
        this.k = module;
    }
}
