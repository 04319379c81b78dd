package com.evtaren.app.commons.gesture;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Turns two-finger scale gestures among the activity's touch events into one call per gesture:
 * when the fingers lift, a total scale factor below 1 is a pinch, above 1 a zoom. Events are fed
 * through onMotionEvent and only read while the target view is shown.
 */
public class PinchZoomGestureHelper {
    public View target;
    public PinchZoomListener listener;
    public ScaleGestureDetector detector;
    /**
     * Product of the detector's step factors since the gesture began.
     */
    public float scaleFactor = 1f;

    public PinchZoomGestureHelper(Activity activity, View target, PinchZoomListener listener) {
        this.target = target;
        this.listener = listener;
        this.detector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Reset on each gesture, so a new one does not carry the last one's factor.
                scaleFactor = 1f;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Step factors multiply: 1.1 then 1.2 gives 1.32 in all, which is a zoom.
                scaleFactor *= detector.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // A net factor of exactly 1 calls neither listener method.
                if (scaleFactor < 1f) {
                    PinchZoomGestureHelper.this.listener.onPinch();
                } else if (scaleFactor > 1f) {
                    PinchZoomGestureHelper.this.listener.onZoom();
                }
            }
        });
    }

    /**
     * True while a scale gesture is in progress.
     */
    public boolean onMotionEvent(MotionEvent ev) {
        // While the target is hidden the detector gets no events, even partway through a gesture.
        if (!target.isShown()) {
            return false;
        }
        detector.onTouchEvent(ev);
        return detector.isInProgress();
    }
}
