/*
 * A one-shot Future that a producer completes by calling put or fail. Either call stores the
 * outcome and then releases a latch of count one. get blocks on that latch, then rethrows a stored
 * failure wrapped in ExecutionException or returns the result. Cancellation is never supported.
 */
package com.evtaren.app.commons;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ResultFuture<Result> implements Future<Result> {

    /**
     * The count is one, so the first put or fail opens the latch; later calls still overwrite the
     * fields but cannot signal again.
     */
    public final CountDownLatch latch = new CountDownLatch(1);
    public Result result;
    public Throwable failure;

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
        return latch.getCount() == 0;
    }

    @Override
    public Result get() throws InterruptedException, ExecutionException {
        latch.await();
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return result;
    }

    @Override
    public Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!latch.await(timeout, unit)) {
            throw new TimeoutException();
        }
        // Like get(), a stored failure is rethrown as ExecutionException.
        if (failure != null) {
            throw new ExecutionException(failure);
        }
        return result;
    }

    public void fail(Throwable t) {
        // The field is written before countDown, so a thread woken in get sees it.
        this.failure = t;
        latch.countDown();
    }

    public void put(Result value) {
        this.result = value;
        latch.countDown();
    }
}
