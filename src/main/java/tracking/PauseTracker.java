package tracking;

/** The pause tracker of a session helper: it keeps the delayed pause a resume may remove. */
public final class PauseTracker {
    /** The app.flags.SessionHelper. */
    public final Object sessionHelper;
    /** The last DelayedPauseRunnable posted, null before the first pause. */
    public Object delayedPause;

    public PauseTracker(Object sessionHelper) {
        this.sessionHelper = sessionHelper;
    }
}
