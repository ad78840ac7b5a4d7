package reply;

import channel.CallResult;

/** Stand-in for the engine's reply to a call that came from Dart: it keeps the one answer given. */
public final class Reply implements CallResult {
    public boolean answered;
    public Object result;
    public boolean notImplemented;
    public boolean error;

    @Override
    public void success(Object result) {
        answer();
        this.result = result;
    }

    @Override
    public void error(String code, String message, Object details) {
        answer();
        this.error = true;
    }

    @Override
    public void notImplemented() {
        answer();
        this.notImplemented = true;
    }

    private void answer() {
        if (answered) {
            throw new IllegalStateException("Reply already submitted");
        }
        answered = true;
    }
}
