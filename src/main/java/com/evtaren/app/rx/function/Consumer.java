package com.evtaren.app.rx.function;

/**
 * Receives one value. It may throw; Single passes the failure to the error consumer.
 */
public interface Consumer<T> {
    /**
     * Declared to throw Exception so that lambdas can call code with checked exceptions directly.
     */
    void accept(T t) throws Exception;
}
