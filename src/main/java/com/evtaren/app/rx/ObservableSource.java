/*
 * Subscribers pass a consumer for the result and one for errors.
 */
package com.evtaren.app.rx;

import com.evtaren.app.rx.function.Consumer;

public interface ObservableSource<T> {
    Disposable subscribe(Consumer<T> onComplete, Consumer<Throwable> onError);
}
