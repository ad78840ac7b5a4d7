package flags;

/** Looks up a string value for a key. */
public interface StringLookup {
    String lookupString(String key, String value);
}
