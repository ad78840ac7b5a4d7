package app.flags;

/** A part of one app's measurement that its owner initializes once it has made it. */
public class Component {
    private boolean initialized;

    /** Called by the owner when it has made this component. */
    public final void initialize() {
        initialized = true;
    }

    /** Throws IllegalStateException until the owner has initialized this component. */
    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Component not initialized");
        }
    }
}
