package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicReferenceArray;

import source.FlagSource;

/** A set of flags, each kept in its slot once it is first read. */
public final class J2_2 {
    public final AtomicReferenceArray<e6> l;
    public final S2_2 m;

    public J2_2(int slots) {
        this.l = new AtomicReferenceArray<>(slots);
        this.m = new S2_2(FlagSource.INSTANCE);
    }

    public e6 b(int slot, String name, boolean defaultValue) {
        return flag(slot, name, defaultValue);
    }

    public e6 g(long defaultValue, String name, int slot) {
        return flag(slot, name, defaultValue);
    }

    public e6 i(int slot, String name, String defaultValue) {
        return flag(slot, name, defaultValue);
    }

    /** Creates the slot's flag once; when another thread stored one first, that one is used. */
    private e6 flag(int slot, String name, Object defaultValue) {
        e6 flag = l.get(slot);
        if (flag == null) {
            l.compareAndSet(slot, null, new e6(name, defaultValue, m.l));
            flag = l.get(slot);
        }
        return flag;
    }
}
