/*
 * Draws a centred text label over a progress bar and can cycle the progress on its own
 * single-thread scheduled executor. Text, colour and size come from XML attributes or the setters.
 * Each setter redraws through postInvalidate, so it may be called from a thread other than the UI
 * thread. Infinite mode keeps rescheduling a step every second while its flag stays on and the bar
 * is visible; stopping only clears the flag.
 */
package com.evtaren.app.mylotto1.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.evtaren.app.mylotto1.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TextProgressBar extends ProgressBar {
    /**
     * One-thread pool created in every constructor; it runs the infinite-mode steps.
     */
    public ScheduledExecutorService executor;
    public boolean infiniteMode;
    public String text = "";
    public int textColor = Color.BLACK;
    /**
     * Used when the bar is built in code; when built from XML without a textSize attribute the
     * fallback is 18 instead.
     */
    public float textSize = 15;

    public TextProgressBar(Context context) {
        super(context);

        initExecutor();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAttrs(attrs);
        initExecutor();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setAttrs(attrs);
        initExecutor();
    }

    /**
     * Reads text, colour and size from the TextProgressBar styleable. A missing text attribute
     * gives null, which setText turns into an empty string. The TypedArray is recycled once read.
     */
    private void setAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TextProgressBar, 0, 0);

            setText(ta.getString(R.styleable.TextProgressBar_text));
            setTextColor(ta.getColor(R.styleable.TextProgressBar_textColor, Color.BLACK));
            setTextSize(ta.getDimension(R.styleable.TextProgressBar_textSize, 18));

            ta.recycle();
        }
    }

    public final void initExecutor() {
        this.executor = Executors.newScheduledThreadPool(1);
    }

    /***
     * Get text
     */
    public String getText() {
        return text;
    }


    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Centres the label by its measured bounds. Example: width 200 and bounds centreX 30 give
        // x 70. The bounds sit above the baseline, so centerY is negative and y moves the baseline
        // down by half the text height.
        int x = getWidth() / 2 - bounds.centerX();
        int y = getHeight() / 2 - bounds.centerY();
        canvas.drawText(text, x, y, textPaint);
    }

    /***
     * Set text
     */
    public synchronized void setText(String text) {
        if (text != null) {
            this.text = text;
        }
        else {
            this.text = "";
        }
        postInvalidate();
    }

    /***
     * Set text color
     */
    public synchronized void setTextColor(int textColor) {
        this.textColor = textColor;
        postInvalidate();
    }

    /***
     * Set text size
     */
    public synchronized void setTextSize(float textSize) {
        this.textSize = textSize;
        postInvalidate();
    }

    /***
     * Start infinite mode - advance the progress cyclically
     */
    public void startInfiniteMode() {
        infiniteMode = true;

        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Cycles the progress within 1 to 100: 0 becomes 11, then 22, 33 and on to 99,
                // then 109 mod 100 plus 1 gives 10.
                setProgress((getProgress() + 10) % 100 + 1);

                // Rescheduling ends once the flag is cleared or the bar is no longer VISIBLE; only
                // a new startInfiniteMode call submits a new step after that.
                if (infiniteMode && getVisibility() == View.VISIBLE) {
                    getExecutor().schedule(this, 1, TimeUnit.SECONDS);
                }
            }
        };
        // The first step runs at once and later steps follow at one-second intervals.
        this.executor.submit(progressRunnable);
    }

    /**
     * Stop infinite mode
     */
    public void stopInfiniteMode() {
        // A step that is already scheduled still runs once more, then sees the flag and does not
        // reschedule.
        infiniteMode = false;
    }

    private ScheduledExecutorService getExecutor() {
        return this.executor;
    }
}
