package tracking;

/** Records when the app last came to the foreground. */
public final class DurationRecorder {
    /** The app.flags.SessionHelper. */
    public final Object sessionHelper;
    public long wallTime;
    /** 0 when it was not recorded. */
    public long elapsedRealtime;

    public DurationRecorder(Object sessionHelper) {
        this.sessionHelper = sessionHelper;
    }

    /** The app came to the foreground at these times. */
    public void record(long wallTime, long elapsedRealtime) {
        this.wallTime = wallTime;
        this.elapsedRealtime = elapsedRealtime;
    }
}
