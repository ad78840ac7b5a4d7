package common;

/** Marks an object that the measurement library calls back. */
public interface Callback {
}
