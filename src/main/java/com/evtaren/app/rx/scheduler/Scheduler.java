package com.evtaren.app.rx.scheduler;

/**
 * Runs submitted work, for example on a background executor or the main thread. The caller of
 * Single hands one in through subscribeOn and observeOn.
 */
public interface Scheduler {
    /**
     * Whether task runs at once or later, and on which thread, is left to the implementation.
     */
    void submit(Runnable task);
}
