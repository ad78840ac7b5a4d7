package channel;

/**
 * Stand-in for Flutter's standard method codec. Calls between the two ends of the stand-in pass
 * as objects, so it encodes nothing.
 */
public final class CallCodec {
    public static final CallCodec INSTANCE = new CallCodec();
}
