package com.evtaren.app.commons;

/**
 * Static argument checks that throw before any later work can use a null argument.
 */
public final class Asserter {

    /**
     * Throws IllegalArgumentException with the given message when the argument is null.
     */
    public static void argumentSet(Object argument, String message) {
        if (argument == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
