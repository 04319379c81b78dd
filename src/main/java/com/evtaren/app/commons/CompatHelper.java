/*
 * Thin static wrappers over AndroidX compat calls for loading colors and drawables, tinting them
 * and setting view backgrounds. getDrawable loads through loadDrawable, which falls back to
 * VectorDrawableCompat if ContextCompat throws, then wraps the result with DrawableCompat so
 * setTint and setTintResource can tint it.
 */
package com.evtaren.app.commons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public final class CompatHelper {

    public static Drawable loadDrawable(Context context, @DrawableRes int id) {
        try {
            return ContextCompat.getDrawable(context, id);
        } catch (Exception e) {
            // Any exception from ContextCompat lands here, and the vector drawable is inflated
            // with a null theme.
            return VectorDrawableCompat.create(context.getResources(), id, null /* theme */);
        }
    }
    public static final String TAG = "CompatHelper";

    @ColorInt public static final int getColor(final Context context, final @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        Drawable drawable = loadDrawable(context, resId);
        return DrawableCompat.wrap(drawable);
    }

    public static void setBackground(View view, Drawable d) {
        ViewCompat.setBackground(view, d);
    }

    public static void setTint(Drawable drawable, @ColorInt int color) {
        DrawableCompat.setTint(drawable, color);
    }

    public static void setTintResource(Context context, Drawable drawable, @ColorRes int colorResId) {
        // The color resource is resolved through getColor first, so an unknown id throws there
        // before any tint is set.
        DrawableCompat.setTint(drawable, getColor(context, colorResId));
    }

}
