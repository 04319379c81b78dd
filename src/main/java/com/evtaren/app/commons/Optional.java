/*
 * A minimal holder: empty() leaves value null, of() rejects null, and get() throws
 * NoSuchElementException when nothing is held.
 */
package com.evtaren.app.commons;

import java.util.NoSuchElementException;
import java.util.Objects;

public class Optional<T> {

    public static <T> Optional<T> empty() {
        return new Optional<T>();
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<T>(value);
    }

    /**
     * This field is public and mutable, so whether a value is present is decided at call time, and
     * setting it to null empties the holder.
     */
    public T value;

    public Optional() { }
    public Optional(T value) {
        super();
        this.value = Objects.requireNonNull(value);
    }

    public T get() {
        if (value == null) throw new NoSuchElementException("No value present");
        return value;
    }

    @SuppressWarnings("unused")
    public boolean isPresent() {
        return value != null;
    }

}
