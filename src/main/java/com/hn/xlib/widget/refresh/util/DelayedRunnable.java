/*
 * Wraps a task so that a completed run drops it and later runs do nothing. A thrown error is
 * printed and the task is kept, so another run retries it; delayMillis is only held here.
 */
package com.hn.xlib.widget.refresh.util;

public class DelayedRunnable implements Runnable {
    public Runnable     task        = null;
    public long         delayMillis ;

    public DelayedRunnable(Runnable task) {
        this.task = task;
    }

    public DelayedRunnable(Runnable task, long delayMillis) {
        this.task = task;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            if (task != null) {
                task.run();
                task = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
