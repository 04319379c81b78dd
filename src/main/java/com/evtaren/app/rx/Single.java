/*
 * Runs a lazy single-value pipeline. Each stage wraps a Callable, and subscribe starts the chain
 * at the root stage, running its callable on the subscribe scheduler and passing the value to
 * onComplete on the observer scheduler. map adds a child stage: the parent's onComplete stores the
 * value and schedules the child, so values move from root to leaf one stage at a time. A failure
 * in any stage reaches the onError given to subscribe, because root copies that handler up the
 * chain. subscribeOn must be called before subscribe, since scheduleSubscribe submits to the
 * subscribe scheduler without checking it.
 */
package com.evtaren.app.rx;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evtaren.app.rx.function.Consumer;
import com.evtaren.app.rx.function.Function;
import com.evtaren.app.rx.scheduler.Scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class Single<T> implements ObservableSource<T> {
    public volatile RxContext<T> context;
    public Callable<T> callable;

    /**
     * Set only by map; it points to the stage whose value this stage consumes.
     */
    public Single parent;

    public Single(RxContext<T> context) {
        this.context = context;
    }

    public static <T> Single<T> fromCallable(Callable<T> callable) {
        return fromCallable(new RxContext<>(), callable);
    }

    public static <T> Single<T> fromCallable(RxContext<T> context, Callable<T> callable) {
        Single<T> s = new Single<>(context);
        s.callable = callable;
        return s;
    }

    public static <T> Single<T> fromFuture(Future<T> future) {
        // A zero timeout means no waiting, so a future that has not finished fails with
        // TimeoutException.
        return fromFuture(future, 0L, TimeUnit.MILLISECONDS);
    }

    public static <T> Single<T> fromFuture(Future<T> future, long timeout, TimeUnit timeUnit) {
        return fromCallable(() -> future.get(timeout, timeUnit));
    }

    public static <T> Single<T> just(T item) {
        return fromCallable(() -> item);
    }

    public static <T> Single<T> error(Exception e) {
        return fromCallable(() -> {
            throw e;
        });
    }

    public Single<T> observeOn(Scheduler scheduler) {
        // Sets the scheduler for this stage only; earlier stages keep their own.
        context.onObserverScheduler = scheduler;
        return this;
    }

    /**
     * When no observer scheduler was chosen, delivery falls back to the subscribe scheduler. Earlier
     * stages without a subscribe scheduler take this one too, as the chain starts at the root.
     */
    public Single<T> subscribeOn(Scheduler scheduler) {
        if (parent != null && parent.context.onSubscribeScheduler == null) parent.subscribeOn(scheduler);
        context.onSubscribeScheduler = scheduler;
        if (context.onObserverScheduler == null) {
            context.onObserverScheduler = scheduler;
        }
        return this;
    }

    public final void handleError(Throwable throwable, Consumer<Throwable> onError) {
        try {
            onError.accept(throwable);
        } catch (Exception e) {
            // If the error handler itself throws, the original error is recorded in Crashlytics
            // and the handler's exception is dropped.
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
    }

    @Override
    public Disposable subscribe(Consumer<T> onComplete, Consumer<Throwable> onError) {
        context.onComplete = onComplete;
        context.onError = onError;
        // The chain has to start at the root, because a derived stage runs only when its parent's
        // onComplete schedules it.
        root().scheduleSubscribe();
        return context.disposable;
    }

    public final Disposable scheduleSubscribe() {
        context.onSubscribeScheduler.submit(this::runCallable);
        return context.disposable;
    }

    private void runCallable() {
        try {
            // Disposal is checked both before and after the call, so disposing while the call runs
            // drops the value instead of delivering it.
            if (context.disposable.isDisposed()) return;
            T value = callable.call();
            if (context.disposable.isDisposed()) return;
            notifyObserver(context.onComplete, context.onError, value);
        } catch (Throwable e) {
            handleError(e, context.onError);
        }
    }

    public final void notifyObserver(Consumer<T> onComplete, Consumer<Throwable> onError, T value) {
        context.onObserverScheduler.submit(() -> acceptOrFail(onComplete, value, onError));
    }

    private void acceptOrFail(Consumer<T> onComplete, T value, Consumer<Throwable> onError) {
        try {
            onComplete.accept(value);
        } catch (Throwable e) {
            handleError(e, onError);
        }
    }

    public final <R> Single<R> map(Function<T, R> mapFunction) {
        RxContext<R> mappedContext = RxContext.map(context, mapFunction);
        AtomicReference<Object> futureMappedValue = new AtomicReference<>();
        // The parent's value arrives through this AtomicReference, and the cast restores its type
        // for mapFunction.
        Single<R> mapping = fromCallable(mappedContext, () -> mapFunction.apply((T) futureMappedValue.get()));
        mapping.parent = this;
        // This stage's completion now feeds the child stage instead of a subscriber.
        context.onComplete = value -> {
            futureMappedValue.set(value);
            mapping.scheduleSubscribe();
        };
        return mapping;
    }

    // walks up to the first Single of the chain, passing the error handler along
    public final Single root() {
        if (parent == null) return this;
        // Each parent's onError is replaced by the leaf's handler, so a failure in any stage
        // reports to the callback given to subscribe.
        parent.context.onError = context.onError;
        return parent.root();
    }
}
