/*
 * Handle that subscribe returns; isDisposed tells whether dispose has run.
 */
package com.evtaren.app.rx;

public interface Disposable {
    boolean isDisposed();

    void dispose();
}
