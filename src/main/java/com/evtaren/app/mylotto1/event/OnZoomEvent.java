/*
 * Empty marker event that SendEventOnPinchZoom posts on the default EventBus for each zoom.
 */
package com.evtaren.app.mylotto1.event;

public class OnZoomEvent {
}
