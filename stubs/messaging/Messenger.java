package messaging;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import channel.CallHandler;
import channel.CallRequest;
import channel.CallResult;
import reply.Reply;

/**
 * Stand-in for the Flutter engine's binary messenger, with the Dart side in process: native code
 * installs handlers per channel through MethodInvoker, and a test or the start plays Dart by
 * installing its own handlers with setDartHandler and calling native ones with callNative.
 * Calls pass as objects on the calling thread; there is no byte codec.
 */
public final class Messenger {
    /** Each call sent to the Dart side, as "channel method arguments". */
    public final List<String> log = new CopyOnWriteArrayList<>();
    private final Map<String, CallHandler> nativeHandlers = new ConcurrentHashMap<>();
    private final Map<String, CallHandler> dartHandlers = new ConcurrentHashMap<>();

    public void setNativeHandler(String channel, CallHandler handler) {
        if (handler == null) {
            nativeHandlers.remove(channel);
        } else {
            nativeHandlers.put(channel, handler);
        }
    }

    public void setDartHandler(String channel, CallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** A call from native code; a channel that Dart does not handle answers notImplemented. */
    public void sendToDart(String channel, CallRequest call, CallResult result) {
        log.add(channel + " " + call.method + " " + call.arguments);
        CallResult answer = result != null ? result : new Reply();
        CallHandler handler = dartHandlers.get(channel);
        if (handler == null) {
            answer.notImplemented();
        } else {
            handler.onMethodCall(call, answer);
        }
    }

    /** A call from the Dart side; the returned reply holds the native handler's answer. */
    public Reply callNative(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        CallHandler handler = nativeHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new CallRequest(method, arguments), reply);
        }
        return reply;
    }
}
