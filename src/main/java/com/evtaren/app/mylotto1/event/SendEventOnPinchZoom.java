/*
 * Forwards pinch and zoom callbacks to the default EventBus as new empty events, so subscribers
 * need no link to the gesture source.
 */
package com.evtaren.app.mylotto1.event;

import com.evtaren.app.commons.gesture.PinchZoomListener;

import org.greenrobot.eventbus.EventBus;

public class SendEventOnPinchZoom implements PinchZoomListener {

  @Override
  public void onPinch() {
    EventBus.getDefault().post(new OnPinchEvent());
  }

  @Override
  public void onZoom() {
    EventBus.getDefault().post(new OnZoomEvent());
  }

}
