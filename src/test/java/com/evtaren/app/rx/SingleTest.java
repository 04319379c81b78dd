/*
 * Checks Single's scheduling, error routing, disposal and fromFuture by using Queue, a scheduler
 * that only stores tasks until the test drains them. Queue.running is a static shared by every
 * queue and records which queue is running the current task, so callbacks can write where they ran
 * into seen. Each test builds its chains, calls drain, and then checks seen and errors.
 */
package com.evtaren.app.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtaren.app.rx.scheduler.Scheduler;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class SingleTest {

    /** A scheduler that queues work until the test runs it, and tells where a task runs. */
    static class Queue implements Scheduler {
        /**
         * Set before each task runs and left in place after drain, so code inside a task reads its
         * own queue's name.
         */
        static String running;
        final String name;
        final List<Runnable> tasks = new ArrayList<>();

        Queue(String name) {
            this.name = name;
        }

        @Override
        public void submit(Runnable task) {
            // Nothing runs at submit; code under test only gets a thread hop when drain is called.
            tasks.add(task);
        }

        static void drain(Queue... queues) {
            // Passes repeat until one runs nothing, so a task that a later queue posts back to an
            // earlier, already emptied queue still runs.
            for (boolean ran = true; ran; ) {
                ran = false;
                for (Queue q : queues) {
                    // Tasks run first in, first out, and ran turns true after each one.
                    for (; !q.tasks.isEmpty(); ran = true) {
                        running = q.name;
                        q.tasks.remove(0).run();
                    }
                }
            }
        }
    }

    /**
     * JUnit 4 makes a new test instance for each method, so these start empty in every test.
     */
    final Queue io = new Queue("io");
    final Queue main = new Queue("main");
    final List<String> seen = new ArrayList<>();
    final List<Throwable> errors = new ArrayList<>();

    @Test
    public void valueIsComputedOnSubscribeSchedulerAndDeliveredOnObserverScheduler() {
        Single.fromCallable(() -> {
                    seen.add("call on " + Queue.running);
                    return "7";
                })
                .subscribeOn(io).observeOn(main)
                .map(Integer::parseInt)
                .map(n -> {
                    seen.add("map on " + Queue.running);
                    return n * 6;
                })
                .subscribe(v -> seen.add(v + " on " + Queue.running), errors::add);
        // Subscribing only queues work; nothing has run yet.
        assertTrue(seen.isEmpty());

        Queue.drain(io, main);
        // Both maps, though chained after observeOn, ran on io; only the consumer ran on main.
        // Worked through: "7" parses to 7, and 7 * 6 gives 42.
        assertEquals(List.of("call on io", "map on io", "42 on main"), seen);
        assertTrue(errors.isEmpty());

        // without observeOn the value comes back on the subscribe scheduler
        Single.just("x").subscribeOn(io).subscribe(v -> seen.add(v + " on " + Queue.running), errors::add);
        Queue.drain(io, main);
        // The first three entries come from the chain above, so this one is at index 3.
        assertEquals("x on io", seen.get(3));

        // subscribeOn after map reaches the root too
        Single.just(2).map(n -> n * 3).subscribeOn(io).subscribe(v -> seen.add(v + " on " + Queue.running), errors::add);
        Queue.drain(io, main);
        // subscribeOn placed after map still moves the source to io: 2 * 3 = 6, delivered on io.
        assertEquals("6 on io", seen.get(4));
    }

    @Test
    public void failuresOfSourceMapAndConsumerReachOnError() {
        IOException boom = new IOException("boom");
        Single.error(boom).subscribeOn(io).observeOn(main).subscribe(v -> seen.add("value"), errors::add);
        Single.just(1).subscribeOn(io).observeOn(main)
                .map(n -> n / 0)
                .subscribe(v -> seen.add("value"), errors::add);
        Single.just(1).subscribeOn(io).observeOn(main).subscribe(v -> {
            throw new IllegalStateException("consumer");
        }, errors::add);
        // a failing error handler is contained
        Single.error(boom).subscribeOn(io).subscribe(v -> seen.add("value"), e -> {
            // If this exception escaped, drain would throw and fail the test; it is also not added
            // to errors.
            throw new IllegalStateException("handler");
        });
        Queue.drain(io, main);

        assertTrue(seen.isEmpty());
        // Three errors: boom from the first chain, the division by zero, and the consumer's; the
        // fourth boom went to the throwing handler.
        assertEquals(3, errors.size());
        assertTrue(errors.contains(boom));
        assertTrue(errors.stream().anyMatch(e -> e instanceof ArithmeticException));
        assertTrue(errors.stream().anyMatch(e -> "consumer".equals(e.getMessage())));
    }

    @Test
    public void disposeStopsDeliveryOfTheWholeChain() {
        List<String> calls = new ArrayList<>();
        Disposable before = Single.fromCallable(() -> calls.add("called"))
                .subscribeOn(io).observeOn(main)
                .map(b -> "mapped")
                .subscribe(seen::add, errors::add);
        // Disposed before drain, so the callable never runs and calls stays empty.
        before.dispose();
        Queue.drain(io, main);
        assertTrue(before.isDisposed());
        assertTrue(calls.isEmpty());

        // disposed while the callable runs: its result is dropped
        Disposable[] during = new Disposable[1];
        // The array lets the lambda reach the Disposable that is assigned only after subscribe
        // returns, before drain runs the callable.
        during[0] = Single.fromCallable(() -> {
                    during[0].dispose();
                    return "late";
                })
                .subscribeOn(io).observeOn(main)
                .subscribe(seen::add, errors::add);
        Queue.drain(io, main);
        assertTrue(seen.isEmpty());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void fromFutureTakesTheFuturesValueOrFailure() {
        ResultFuture<String> done = new ResultFuture<>();
        done.put("ready");
        ResultFuture<String> failed = new ResultFuture<>();
        IOException cause = new IOException("down");
        failed.fail(cause);
        ResultFuture<String> pending = new ResultFuture<>();

        Single.fromFuture(done).subscribeOn(io).subscribe(seen::add, errors::add);
        Single.fromFuture(failed).subscribeOn(io).subscribe(seen::add, errors::add);
        Single.fromFuture(pending).subscribeOn(io).subscribe(seen::add, errors::add);
        // There is no observeOn, so draining io alone delivers everything; errors keep subscribe
        // order.
        Queue.drain(io);

        assertEquals(List.of("ready"), seen);
        assertTrue(errors.get(0) instanceof ExecutionException);
        assertEquals(cause, errors.get(0).getCause());
        // The future that never completes ends in a TimeoutException, so drain returns instead of
        // blocking.
        assertTrue(errors.get(1) instanceof TimeoutException);
    }
}
