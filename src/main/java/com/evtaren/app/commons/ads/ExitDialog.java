/*
 * Builds and shows an exit confirmation AlertDialog that can embed an ad. Loading and rendering
 * the ad are left to subclasses through isAdsReady, init and doShowAds. Callers set optional
 * colors and theme through chained setters, then call showDialog, which inflates a fresh body on
 * every call. OK finishes the activity and kills the process through AppHelper, while Cancel just
 * dismisses. The container used for the previous ad is kept in oldAdsContainer and handed to the
 * next doShowAds call alongside the new one.
 */
package com.evtaren.app.commons.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.evtaren.app.commons.AppHelper;
import com.evtaren.app.commons.OnExitCancelListener;
import com.evtaren.app.commons.ads.admob.R;

public abstract class ExitDialog {
    public boolean adsEnabled;
    public OnExitCancelListener cancelListener;
    public Activity activity;
    /**
     * For headerColor, buttonTextColor and theme, 0 means not set, so a color int of 0 cannot be
     * applied.
     */
    public int headerColor;
    public int buttonTextColor;
    public int theme;

    public ExitDialog(Activity activity, boolean showAds, OnExitCancelListener cancelListener) {
        this.activity = activity;
        this.adsEnabled = showAds;
        this.cancelListener = cancelListener;
    }

    public abstract boolean isAdsReady();

    public abstract void init();

    public abstract void doShowAds(ViewGroup oldAdsContainer, RelativeLayout adsContainer);

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public ViewGroup oldAdsContainer;

    private void exitApp(DialogInterface dialog, int which) {
        AppHelper.finishActivityAndKillProcess(activity);
    }

    private void applyButtonColors(AlertDialog alertDialog, DialogInterface dialogInterface) {
        // Buttons only exist once the dialog is shown, which is why this runs from the show
        // listener rather than right after create.
        if (buttonTextColor != 0) {
            Button btn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            btn.setTextColor(buttonTextColor);
            btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btn.setTextColor(buttonTextColor);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public ExitDialog setButtonTextColor(@ColorInt int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
        return this;
    }

    public ExitDialog setHeaderColor(@ColorInt int headerColor) {
        this.headerColor = headerColor;
        return this;
    }

    public ExitDialog setTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public final void showDialog(boolean showAds) {

        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        final View view = layoutInflater.inflate(R.layout.exit_dialog_body, null);

        // All three must hold: ads enabled at construction, requested for this call, and reported
        // ready by the subclass.
        if (adsEnabled && showAds && isAdsReady()) {
            RelativeLayout adsContainer = view.findViewById(R.id.ads_container);
            doShowAds(oldAdsContainer, adsContainer);
            adsContainer.setVisibility(View.VISIBLE);
            // Stored after the subclass call, so doShowAds receives the container from the
            // previous showDialog, which is null on the first call.
            oldAdsContainer = adsContainer;
        }

        TextView header = view.findViewById(R.id.title);
        header.setText(activity.getString(R.string.confirm_exit));
        if (headerColor != 0) {
            header.setTextColor(headerColor);
        }

        // A nonzero theme goes to the builder. Without one, the default builder is used and the
        // inverse background is forced.
        final AlertDialog.Builder builder = theme != 0 ? new AlertDialog.Builder(activity, theme) : new AlertDialog.Builder(activity);
        if (theme == 0) {
            builder.setInverseBackgroundForced(true);
        }
        builder.setView(view)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dismissDialog(dialog, which))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> exitApp(dialog, which));

        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(dialogInterface -> applyButtonColors(alertDialog, dialogInterface)

        );

        // Skipping show while the activity is finishing avoids attaching a window to an activity
        // that is going away.
        if (!activity.isFinishing())
            alertDialog.show();
    }


}
