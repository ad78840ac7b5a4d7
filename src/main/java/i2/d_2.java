package i2;

public final class d_2 {
    /** Appends both strings and returns the text. */
    public static String g(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
