package com.evtaren.app.commons.gesture;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evtaren.app.commons.DisplayUtil;

/**
 * Turns flings among the activity's touch events into swipes: a mostly horizontal fling of at
 * least 50 dp is left-to-right or right-to-left, a mostly vertical one up-to-down or down-to-up.
 * Events are fed through onMotionEvent and only read while the target view is shown.
 */
public class SwipeHelper {
    public static final int MIN_SWIPE_DISTANCE_DP = 50;

    public View target;
    public SwipeListener listener;
    public GestureDetector detector;

    public SwipeHelper(Activity activity, View target, SwipeListener listener) {
        this.target = target;
        this.listener = listener;
        this.detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity plays no part; only the distance between the two events decides.
                return onSwipe(e1, e2);
            }
        });
    }

    /**
     * True when the event ended a swipe.
     */
    public boolean onMotionEvent(MotionEvent ev) {
        // Short-circuit: a hidden target never feeds the detector, and the result is false.
        return target.isShown() && detector.onTouchEvent(ev);
    }

    private boolean onSwipe(MotionEvent start, MotionEvent end) {
        // The detector may not know where the gesture started.
        if (start == null) {
            return false;
        }
        float dx = end.getX() - start.getX();
        float dy = end.getY() - start.getY();
        // Read on every fling; at density 2.75 this is 138 px.
        int minDistance = DisplayUtil.dpToPx(MIN_SWIPE_DISTANCE_DP);
        // Ties go horizontal: at density 1, dx 80 and dy -80 make a left-to-right swipe.
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (Math.abs(dx) < minDistance) {
                return false;
            }
            if (dx > 0) {
                listener.onLeftToRight();
            } else {
                listener.onRightToLeft();
            }
        } else {
            if (Math.abs(dy) < minDistance) {
                return false;
            }
            // Screen y grows downward, so a positive dy means the finger moved down.
            if (dy > 0) {
                listener.onUpToDown();
            } else {
                listener.onDownToUp();
            }
        }
        return true;
    }
}
