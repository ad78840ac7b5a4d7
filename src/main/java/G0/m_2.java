package G0;

/** Runs its target; kind 10 wraps a Runnable posted to the main thread. */
public final class m_2 implements Runnable {
    public final int kind;
    public final Object target;

    public m_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((Runnable) target).run();
    }
}
