/*
 * A one-shot future completed by put or fail, each of which opens a latch of count 1 so that
 * waiting get calls return. cancel always returns false and isCancelled is always false. A later
 * put or fail only overwrites the stored field, since the latch is already open.
 */
package com.evtaren.app.rx;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResultFuture<Result> implements Future<Result> {
    /**
     * Count 1: the first put or fail opens it.
     */
    public final CountDownLatch latch = new CountDownLatch(1);
    /**
     * When set, it takes precedence over value in both get methods.
     */
    public Throwable failure;
    public Result value;

    public void fail(Throwable failure) {
        this.failure = failure;
        latch.countDown();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return latch.getCount() == 0L;
    }

    @Override
    public Result get() throws InterruptedException, ExecutionException {
        // Waits with no time limit until put or fail is called.
        latch.await();
        if (failure != null) {
            throw new ExecutionException(failure);
        } else {

            return value;
        }
    }

    @Override
    public Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // Like get(), a stored failure is thrown as ExecutionException.
        if (latch.await(timeout, unit)) {
            if (failure != null) throw new ExecutionException(failure);
            return value;
        } else {
            // The wait ran out before completion; the future can still be completed and read
            // later.
            throw new TimeoutException();
        }
    }

    public void put(Result v) {
        value = v;
        latch.countDown();
    }
}
