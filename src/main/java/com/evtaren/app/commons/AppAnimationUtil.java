/*
 * Swaps an ImageView's drawable and colour filter. On API 11 and newer it does this with an
 * animation: the view spins 360° over 300 ms, then bounces its scale from 0.2 to 1 over 300 ms.
 * The new image is applied when the bounce starts, so the spin shows the old image. On older
 * platforms the image and tint change at once with no animation.
 */
package com.evtaren.app.commons;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;

public class AppAnimationUtil {

    public static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    /**
     * A tension of 4 is twice the default of 2, so the bounce overshoots further past full size
     * before settling.
     */
    public static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);

    public static void applyImage(ImageView view, int resourceId, int colorId) {
        AppAnimationUtil.applyImageAndTint(view, resourceId, colorId);
    }

    public static void animateImage(final ImageView view, @DrawableRes final int resourceId, final int colorId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        doAnimateFavButton(view, resourceId, colorId);
        else applyImageAndTint(view, resourceId, colorId);
    }

    public static void applyImageAndTint(final ImageView view, @DrawableRes final int resourceId, final int colorId) {
            view.setImageResource(resourceId);
            // setColorFilter(int) takes a resolved ARGB colour and tints with SRC_ATOP, so colorId
            // must be a colour value and not a resource id.
            view.setColorFilter(colorId);
    }

    @SuppressWarnings("deprecation")
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public static void doAnimateFavButton(final ImageView view, @DrawableRes final int resourceId, final int colorId) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Animates the view's rotation property by reflection, so the property name must match the
        // View setter setRotation.
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotationAnim.setDuration(300);
        rotationAnim.setInterpolator(accelerateInterpolator);

        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1f);
        bounceAnimX.setDuration(300);
        bounceAnimX.setInterpolator(overshootInterpolator);

        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1f);
        bounceAnimY.setDuration(300);
        bounceAnimY.setInterpolator(overshootInterpolator);
        // The listener sits only on the Y animator. X and Y start together, so the image is
        // swapped exactly once.
        bounceAnimY.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                AppAnimationUtil.applyImage(view, resourceId, colorId);
            }
        });

        animatorSet.play(rotationAnim);
        // The bounce starts after the rotation ends, so the whole effect lasts about 600 ms.
        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animatorSet.start();
    }
}
