package dispatch;

import channel.CallHandler;
import channel.CallRequest;
import channel.CallResult;

/** Hands each channel call on to its target; kind 24 is a target that handles calls itself. */
public final class Dispatcher implements CallHandler {
    public final int kind;
    public final Object target;

    public Dispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onMethodCall(CallRequest call, CallResult result) {
        ((CallHandler) target).onMethodCall(call, result);
    }
}
