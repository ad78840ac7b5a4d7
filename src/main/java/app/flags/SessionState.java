package app.flags;

/** The current session: when it started, when it was last seen, and its end timer. */
public final class SessionState {
    public final SessionHelper helper;
    public long startTime;
    public long lastTime;
    /** Ends the session when it runs, on the main thread. */
    public final DispatchTask timer;

    public SessionState(SessionHelper helper) {
        this.helper = helper;
        this.timer = new DispatchTask(this, helper, 0);
    }

    /**
     * Ends the session at elapsedRealtime: logs its length from startTime and moves lastTime on.
     * The end timer, the only caller, passes both flags false; nothing here reads them.
     */
    public void endSession(boolean first, boolean second, long elapsedRealtime) {
        ((MeasurementContext) helper.context).analytics.logger.log(elapsedRealtime - startTime, "Session ended, length");
        lastTime = elapsedRealtime;
    }
}
