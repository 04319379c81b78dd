package com.evtaren.app.mylotto1.core;

/**
 * Declaration order fixes ordinal() and compareTo, so reordering changes both.
 */
public enum MatchedStatus {
    NO_MATCH,
    EXACT,
    /** Match no regardless of position **/
    RMATCH
}
