package checks;

/** Argument checks. */
public final class Preconditions {
    /** The reference itself; NullPointerException when it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
