package channel;

/** Stand-in for Flutter's method call handler: handles the calls that arrive on a channel. */
public interface CallHandler {
    void onMethodCall(CallRequest call, CallResult result);
}
