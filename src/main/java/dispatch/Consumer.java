package dispatch;

import app.flags.DelayedPauseRunnable;
import app.flags.FlagValue;
import app.flags.MeasurementContext;
import app.flags.SessionHelper;

/** Work for the task executor; kind 15 is a delayed pause's work. */
public final class Consumer implements Runnable {
    public final int kind;
    public final Object target;

    public Consumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Marks the session paused, lets the next resume start a new session, and starts the end timer,
     * FlagValue.ENGAGEMENT_INTERVAL from now.
     */
    @Override
    public void run() {
        SessionHelper helper = (SessionHelper) ((DelayedPauseRunnable) target).owner.sessionHelper;
        helper.assertInitialized();
        helper.paused = true;
        ((MeasurementContext) helper.context).consent.sessionConsent.setGranted(true);
        helper.sessionState.timer.schedule((Long) FlagValue.ENGAGEMENT_INTERVAL.getValue());
    }
}
