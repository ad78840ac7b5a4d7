package com.google.android.gms.internal.measurement;

/** Supplies a flag module's object; reading it loads the module. */
public final class ModuleSupplier<T> {
    public final ModuleRef<T> k;

    public ModuleSupplier(T module) {
        this.k = new ModuleRef<>(module);
    }

    public T get() {
        return k.k;
    }
}
