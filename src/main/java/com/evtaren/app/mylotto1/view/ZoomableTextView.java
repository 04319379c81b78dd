/*
 * Grows or shrinks its text in steps of 2 dp and keeps a per-view running total of those steps
 * within app-wide limits. Both event handlers go through zoom, which asks canZoom before changing
 * anything. A view that is detached gets no events, so its size and total stay fixed until it is
 * attached again.
 */
package com.evtaren.app.mylotto1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.evtaren.app.commons.DisplayUtil;
import com.evtaren.app.mylotto1.MyLottoApp;
import com.evtaren.app.mylotto1.event.OnPinchEvent;
import com.evtaren.app.mylotto1.event.OnZoomEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Text view whose size follows global pinch and zoom events from the default EventBus. Every
 * instance registers when built, leaves the bus when it is detached from its window and joins it
 * again when attached.
 */
public class ZoomableTextView extends TextView {
    public static final String TAG = ZoomableTextView.class.getSimpleName();
    /**
     * Net dp added through zoom; it starts at 0 and changes only when canZoom accepts a step.
     */
    public int zoomOffset;

    public ZoomableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerBus();
    }

    public ZoomableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerBus();
    }

    public ZoomableTextView(Context context) {
        super(context);
        registerBus();
    }

    public final void registerBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already registered, so the first attach skips this; attaching again
        // after a detach registers the view once more.
        if (!EventBus.getDefault().isRegistered(this)) registerBus();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    public final void zoom(int offset) {
        // The dp size computed here only feeds the log line.
        int textSizePx = (int) getTextSize();
        int textSizeDp = DisplayUtil.pxToDp(getContext(), textSizePx);
        Log.i(TAG, "8888: offset:" + offset + " | " + this.zoomOffset + " | " + textSizeDp);
        try {
            if (!canZoom(offset)) return;
            float textSize = getTextSize();
            // The offset is in dp. It is converted to pixels, added to the current pixel size and
            // set back in pixel units, so no second scaling is applied.
            int pixelDimension = DisplayUtil.dpToPx(offset);
            this.zoomOffset += offset;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + pixelDimension);
        } catch (Throwable e) {
            Log.e(TAG, "error", e);
        }
    }

    /**
     * A growing step is refused when the new total would pass maxTextSizeIncrease, and a shrinking
     * step when it would fall below maxTextSizeReduction. Example with a limit of -6: a total of
     * -4 and a step of -2 reach -6 and are allowed, while a further -2 would reach -8 and is
     * refused. A zero offset is always allowed.
     */
    public final boolean canZoom(int offset) {
        if (offset > 0 && this.zoomOffset + offset > MyLottoApp.maxTextSizeIncrease()) {
            Log.i(TAG, "8888: rejecting size change (exceeds maxTextSizeIncrease) " + (this.zoomOffset + offset));
            return false;
        }
        if (offset < 0 && this.zoomOffset + offset < MyLottoApp.maxTextSizeReduction()) {
            Log.i(TAG, "8888: rejecting size change (exceeds maxTextSizeReduction) " + (this.zoomOffset + offset));
            return false;
        }
        return true;
    }

    @Subscribe
    public void onPinch(OnPinchEvent onPinchEvent) {
        // A pinch shrinks the text by 2 dp.
        zoom(-2);
    }

    @Subscribe
    public void onZoom(OnZoomEvent onZoomEvent) {
        // A zoom event grows the text by 2 dp.
        zoom(2);
    }
}
