package app.splash;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks on the main thread every intervalMillis from start() until stop(), or until the tick
 * listener returns non-zero. An interval of 0 or less never ticks.
 */
public class CountdownTimer {
    public static interface TickListener { int dispatch(CountdownTimer countdown, int tag); }

    public long intervalMillis;
    private TickListener tickListener;
    private int tickListenerTag;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        public void run() { if (dispatchTick() == 0) schedule(); }
    };

    public void start() { stop(); schedule(); }

    public void stop() { handler.removeCallbacks(tick); }

    void schedule() { if (intervalMillis > 0) handler.postDelayed(tick, intervalMillis); }

    public int dispatchTick() {
        TickListener l;
        int t;
        synchronized (this) { l = tickListener; t = tickListenerTag; }
        return (null == l ? 0 : l.dispatch(this, t));
    }

    public void setTickListener(TickListener listener, int tag) {
        synchronized (this) { tickListener = listener; tickListenerTag = tag; }
    }
}
