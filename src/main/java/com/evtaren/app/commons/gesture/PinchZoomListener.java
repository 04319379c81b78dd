package com.evtaren.app.commons.gesture;

public interface PinchZoomListener {
    /**
     * Fingers moved together.
     */
    void onPinch();

    /**
     * Fingers moved apart.
     */
    void onZoom();
}
