/*
 * Changes the action bar's background colour with a 200 ms crossfade. changeColor wraps the colour
 * in a LayerDrawable and fades to it from the previous layer with a TransitionDrawable, then keeps
 * the new layer in background for the next call. Below API 17 the drawable is not set on the
 * support action bar directly. Instead its callback re-sets it on the framework action bar each
 * time it invalidates, and passes its scheduled frames to the helper's handler.
 */
package com.evtaren.app.commons;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public final class ActionBarHelper {

    /**
     * The last layer that was shown. It is null until the first changeColor, so the first colour
     * is set without a transition.
     */
    public Drawable background = null;

    /**
     * Bound to the looper of the thread that constructs the helper, so construction must happen on
     * a looper thread such as the main thread.
     */
    public final Handler handler = new Handler();

    public AppCompatActivity activity;

    public ActionBarHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public Drawable.Callback drawableCallback = new Drawable.Callback() {

        @Override
        public void invalidateDrawable(Drawable who) {
            // Each animation frame of the drawable re-sets it as the action bar background, which
            // is how the transition shows on older platforms.
            redrawDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            getHandler().postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            getHandler().removeCallbacks(what);
        }
    };

    private void redrawDrawable(Drawable drawable) {
        this.setActionBarBackground(drawable);
    }

    private Handler getHandler() {
        return handler;
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void setActionBarBackground(Drawable background) {
        // Uses the framework action bar, not the support one. The method does nothing when
        // getActionBar returns null.
        if (activity.getActionBar() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                activity.getActionBar().setBackgroundDrawable(background);
            }
        }
    }

    public void changeColor(int newColor) {
        ColorDrawable colorDrawable = new ColorDrawable(newColor);
        LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable});

        if (background == null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ld.setCallback(drawableCallback);
            } else {
                activity.getSupportActionBar().setBackgroundDrawable(ld);
            }

        } else {
            // Fades from the old layer to the new one, so the new colour blends in rather than
            // replacing the old one at once.
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{background, ld});
            // below API 17 the drawable reaches the action bar through the callback

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                td.setCallback(drawableCallback);
            } else {
                activity.getSupportActionBar().setBackgroundDrawable(td);
            }
            // Runs the crossfade over 200 ms. Below API 17 its frames reach the screen through
            // drawableCallback.
            td.startTransition(200);
        }
        // Stores the plain layer rather than the transition, so the next call fades from this
        // colour without nesting transitions.
        background = ld;
    }

}
