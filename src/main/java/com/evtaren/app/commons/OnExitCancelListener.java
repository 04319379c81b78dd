package com.evtaren.app.commons;

/**
 * Marks the party told that the user cancelled the exit dialog; ExitDialog only keeps it.
 */
public interface OnExitCancelListener {
}
