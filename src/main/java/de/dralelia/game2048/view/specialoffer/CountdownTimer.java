/*
 * Drives a repeating once-a-second callback that passes the current wall-clock time to a
 * TickListener. start posts the first tick at once, and each tick reposts itself 1000 ms later, so
 * ticks continue until stop removes the pending post.
 */
package de.dralelia.game2048.view.specialoffer;

import android.os.Handler;

public class CountdownTimer {
    private Handler handler;

    private TickListener listener;

    public interface TickListener {
        void onTick(long time);
    }

    public interface FinishedListener {
        void onTimerFinished();
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onTick(System.currentTimeMillis());
            }
            handler.postDelayed(tickRunnable, 1000L);
        }
    };

    public CountdownTimer() {
        // The no-argument Handler uses the Looper of the constructing thread, so the object must
        // be built on a Looper thread and the ticks run there.
        handler = new Handler();
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.post(tickRunnable);
    }

    public void stop() {
        handler.removeCallbacks(tickRunnable);
        handler.removeCallbacks(null);
    }
}
