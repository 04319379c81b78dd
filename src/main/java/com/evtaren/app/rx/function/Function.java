package com.evtaren.app.rx.function;

/**
 * Maps one value to another. It may throw; Single passes the failure to the error consumer.
 */
public interface Function<T, R> {
    /**
     * Declared to throw Exception so that lambdas can call code with checked exceptions directly.
     */
    R apply(T t) throws Exception;
}
