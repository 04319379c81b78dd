/*
 * Holds one pipeline stage's callbacks, schedulers and disposable. map builds the context for a
 * derived stage. The derived context shares the parent's schedulers and the same disposable
 * object, so a disposal made through one is seen by the other. Its callbacks start null and are
 * filled in when the stage is subscribed or chained.
 */
package com.evtaren.app.rx;

import com.evtaren.app.rx.function.Consumer;
import com.evtaren.app.rx.function.Function;
import com.evtaren.app.rx.scheduler.Scheduler;

public class RxContext<T> {
    public Consumer<T> onComplete;
    public Consumer<Throwable> onError;
    public Scheduler onSubscribeScheduler;
    public Scheduler onObserverScheduler;
    public Disposable disposable = new SimpleDisposable();

    public static <T, R> RxContext<R> map(RxContext<T> parent, Function<T, R> mapFunction) {
        RxContext<R> mapped = new RxContext<>();
        mapped.onSubscribeScheduler = parent.onSubscribeScheduler;
        mapped.onObserverScheduler = parent.onObserverScheduler;
        mapped.disposable = parent.disposable;
        return mapped;
    }
}
