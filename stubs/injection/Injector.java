package injection;

/** Stand-in for Flutter's injector of engine-wide services; the stand-in holds none. */
public final class Injector {
    private static final Injector INSTANCE = new Injector();

    public static Injector instance() {
        return INSTANCE;
    }
}
