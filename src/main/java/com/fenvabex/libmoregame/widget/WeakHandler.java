package com.fenvabex.libmoregame.widget;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Main-thread handler whose message queue holds the posted runnables only weakly, so a pending
 * auto-play post doesn't keep a banner alive; the banner keeps them through this handler.
 */
public class WeakHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Runnable, WeakRunnable> runnables = new HashMap<>();

    public boolean post(Runnable r) {
        return handler.post(wrap(r));
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrap(r), delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        WeakRunnable weakRunnable = runnables.remove(r);
        if (weakRunnable != null) {
            handler.removeCallbacks(weakRunnable);
        }
    }

    /**
     * A null token removes every pending post.
     */
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
        if (token == null) {
            runnables.clear();
        }
    }

    private WeakRunnable wrap(Runnable r) {
        WeakRunnable weakRunnable = runnables.get(r);
        if (weakRunnable == null) {
            weakRunnable = new WeakRunnable(r);
            runnables.put(r, weakRunnable);
        }
        return weakRunnable;
    }

    private static final class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> delegate;

        WeakRunnable(Runnable delegate) {
            this.delegate = new WeakReference<>(delegate);
        }

        @Override
        public void run() {
            Runnable r = delegate.get();
            if (r != null) {
                r.run();
            }
        }
    }
}
