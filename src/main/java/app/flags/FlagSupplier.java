package app.flags;

/** One flag: getValue gives its current value. */
public interface FlagSupplier {
    Object getValue();
}
