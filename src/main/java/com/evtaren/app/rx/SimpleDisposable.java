package com.evtaren.app.rx;

/**
 * A flag that is set once by dispose and read from any thread.
 */
public class SimpleDisposable implements Disposable {
    /**
     * volatile, so a dispose on one thread is seen by isDisposed on another without a lock.
     */
    private volatile boolean disposed;

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void dispose() {
        disposed = true;
    }
}
