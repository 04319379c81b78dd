// Stand-in for Firebase Crashlytics (not served here): one instance per process; a recorded
// exception is printed to standard error instead of being sent.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /**
     * Null throws here; Crashlytics ignores null.
     */
    public void recordException(Throwable throwable) {
        System.err.println("FirebaseCrashlytics (stand-in): non-fatal exception recorded");
        throwable.printStackTrace();
    }
}
