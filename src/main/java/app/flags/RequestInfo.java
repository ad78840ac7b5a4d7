package app.flags;

/** The app that calls the measurement service. */
public final class RequestInfo {
    public final String packageName;

    public RequestInfo(String packageName) {
        this.packageName = packageName;
    }
}
