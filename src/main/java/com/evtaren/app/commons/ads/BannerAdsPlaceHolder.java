/*
 * Sizes a frame layout meant to hold a banner ad to one of three heights, chosen from the screen
 * height in dp. Each constructor calls applyHeightForScreen after super. That method converts the
 * screen height to dp and passes 32, 50 or 90 dp to setBannerHeightDp. setBannerHeightDp converts
 * the value back to pixels and replaces the view's layout params with LinearLayout params, which
 * suit a LinearLayout parent.
 */
package com.evtaren.app.commons.ads;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evtaren.app.commons.DisplayUtil;

import java.util.concurrent.atomic.AtomicInteger;

public final class BannerAdsPlaceHolder extends FrameLayout implements BannerAdsContainer {


    public final void applyHeightForScreen(Context context, AttributeSet attrs) {
        //get screen height
        int screenHeight = DisplayUtil.getScreenHeight(context);
        int screenHeightDp = DisplayUtil.pxToDp(context, screenHeight);
        // The thresholds are inclusive: a screen of exactly 400dp gets 32dp, 401 to 720dp gets
        // 50dp, and anything taller gets 90dp. The attrs argument is never read.
        if (screenHeightDp <= 400) {
            setBannerHeightDp(32);
        } else if (screenHeightDp <= 720) {
            setBannerHeightDp(50);
        } else
            setBannerHeightDp(90);

    }

    public final void setBannerHeightDp(int bannerHeight) {
        int bannerHeightPx = DisplayUtil.dpToPx(bannerHeight);
        // Width wraps content and height is the converted pixel value. These FrameLayout params
        // are copied into LinearLayout params that replace whatever params the view already had.
        ViewGroup.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, bannerHeightPx);

        setLayoutParams(new LinearLayout.LayoutParams(frameParams));
        invalidate();
    }

    private AtomicInteger lastAdRequestCode = new AtomicInteger(0);

    public BannerAdsPlaceHolder(Context context) {
        this(context, null);
    }

    public BannerAdsPlaceHolder(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdsPlaceHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super, so the view is fully constructed before its params are replaced.
        applyHeightForScreen(context, attrs);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public BannerAdsPlaceHolder(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyHeightForScreen(context, attrs);
    }
}
