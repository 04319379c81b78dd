/*
 * Shows a modal dialog asking whether the user accepts personalized ads, with the app name in its
 * header. onCreate inflates the layout and wires four views. Yes and no report true or false to
 * the listener and then dismiss. The two privacy links open web pages and leave the dialog open.
 * The back key cannot close it.
 */
package com.evtaren.app.commons.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evtaren.app.commons.AppHelper;
import com.evtaren.app.commons.ads.admob.R;

public class ConsentDialog extends Dialog {


    public ConsentChoiceListener choiceListener;

    public interface ConsentChoiceListener {
        void onConsentChosen(boolean acceptPersonalizedAds);
    }

    /**
     * appName is only written into the header in onCreate, so changing the field after the dialog
     * is first shown has no visible effect.
     */
    public ConsentDialog(@NonNull Context context, String appName, ConsentChoiceListener listener) {
        super(context, R.style.MyDialogTheme);
        this.appName = appName;
        this.choiceListener = listener;
    }

    private void onYesClicked(View v) {
        // choiceListener must be non-null here. The listener runs before dismiss, so it sees the
        // dialog still open.
        choiceListener.onConsentChosen(true);
        dismiss();
    }

    private void onNoClicked(View v) {
        choiceListener.onConsentChosen(false);
        dismiss();
    }

    private void onAppPrivacyClicked(View v) {
        AppHelper.gotoWebsite(getContext(), "https://app-privacy.example/privacy-policy-for-the-android-app");
    }

    private void onAdmobPrivacyClicked(View v) {
        AppHelper.gotoWebsite(getContext(), "https://policies.google.com/privacy");
    }

    public String appName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Inflation happens on first show, so findViewById returns the layout's views only from
        // this point on.
        setContentView(R.layout.consent_dialog);
        ((TextView) findViewById(R.id.app_name)).setText(appName);
        findViewById(R.id.button_yes).setOnClickListener((v) -> onYesClicked(v));
        findViewById(R.id.button_no).setOnClickListener((v) -> onNoClicked(v));
        findViewById(R.id.app_privacy).setOnClickListener((v) -> onAppPrivacyClicked(v));
        findViewById(R.id.admob_privacy).setOnClickListener((v) -> onAdmobPrivacyClicked(v));
    }

    /**
     * Returning true for the back key consumes the event so super never handles it. Every other
     * key falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //if back-button pressed, it should NOT do anything!
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
