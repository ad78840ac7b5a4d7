package channel;

import messaging.Messenger;

/** Stand-in for Flutter's method channel: a named channel between native code and the Dart side. */
public final class MethodInvoker {
    public final Messenger messenger;
    public final String name;
    public final CallCodec codec;

    public MethodInvoker(Messenger messenger, String name, CallCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Installs the handler of calls that the Dart side makes on this channel; null removes it. */
    public void setHandler(CallHandler handler) {
        messenger.setNativeHandler(name, handler);
    }

    /** Calls the Dart side's handler of this channel; result, when given, gets its answer. */
    public void invokeMethod(String method, Object arguments, CallResult result) {
        messenger.sendToDart(name, new CallRequest(method, arguments), result);
    }
}
