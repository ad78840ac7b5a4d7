package channel;

import java.util.Map;

/** Stand-in for Flutter's method call: a method name and its arguments, passed as objects. */
public final class CallRequest {
    public final String method;
    public final Object arguments;

    public CallRequest(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument when the arguments are a map, else null. */
    public Object argument(String name) {
        return arguments instanceof Map ? ((Map<?, ?>) arguments).get(name) : null;
    }
}
