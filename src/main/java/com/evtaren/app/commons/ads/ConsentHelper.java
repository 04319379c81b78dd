/*
 * Obtains the user's ad consent through the Google Consent SDK and pushes it into AdsHelper and
 * the SDK's stored status. onCreate must be called first: it saves the callback and requests a
 * consent info update. When the answer arrives, it records whether the user is in the EEA or
 * unknown, then either shows ConsentDialog or applies the known status directly. Both paths end in
 * applyConsentAndNotify, which invokes the saved callback. changeConsent reopens the dialog later
 * but applies the choice without calling back.
 */
package com.evtaren.app.commons.ads;

import android.app.Activity;
import android.widget.Toast;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import me.drakeet.support.toast.ToastCompat;

public class ConsentHelper {
    public Activity activity;
    public String appName;
    public ConsentInfoUpdatedListener updatedListener;

    public interface ConsentInfoUpdatedListener {
        void onConsentInfoUpdated(boolean personalizedAdsOn);
    }

    public ConsentHelper(Activity activity, String appName) {
        this.activity = activity;
        this.appName = appName;
    }

    /**
     * Does the same as applyConsentAndNotify minus the callback, so a change made through
     * changeConsent updates state silently.
     */
    private void applyConsentStatus(boolean personalizedOn) {
        AdsHelper.setPersonalizeAds(personalizedOn);
        ConsentInformation.getInstance(activity)
                .setConsentStatus(personalizedOn ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
    }

    public void changeConsent() {
        ConsentDialog.ConsentChoiceListener choiceListener = (acceptPersonalized) -> this.applyConsentStatus(acceptPersonalized);
        ConsentDialog consentDialog = new ConsentDialog(activity, appName, choiceListener);
        consentDialog.show();
    }

    public final void applyConsentAndNotify(boolean personalizedOn) {
        AdsHelper.setPersonalizeAds(personalizedOn);
        ConsentInformation.getInstance(activity)
                .setConsentStatus(personalizedOn ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED);
        // updatedListener is only set in onCreate, so calling this before onCreate throws a
        // NullPointerException.
        updatedListener.onConsentInfoUpdated(personalizedOn);
    }

    public void onCreate(ConsentInfoUpdatedListener callbackAfterInfoUpdated) {
        this.updatedListener = callbackAfterInfoUpdated;
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        ConsentInformation.getInstance(activity).requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {

                boolean userLocationRequiresConsentInEU = ConsentInformation.getInstance(activity).isRequestLocationInEeaOrUnknown();
                AdsHelper.setLocationEEAOrUnknown(userLocationRequiresConsentInEU);

                // The dialog appears only when consent is required and not yet given. For example,
                // EEA or unknown location with status UNKNOWN shows the dialog. A non-EEA user
                // with UNKNOWN goes to the else branch and gets non-personalized ads, because
                // UNKNOWN is not PERSONALIZED.
                if (userLocationRequiresConsentInEU && consentStatus == ConsentStatus.UNKNOWN) {
                    ConsentDialog.ConsentChoiceListener choiceListener = (personalizedEnabled) -> setConsentFromDialog(
                            personalizedEnabled);
                    new ConsentDialog(activity, appName, choiceListener).show();
                } else {
                    applyConsentAndNotify(consentStatus == ConsentStatus.PERSONALIZED);
                }
            }

            private void setConsentFromDialog(boolean acceptPersonalized) {
                applyConsentAndNotify(acceptPersonalized);
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                String msg = "Unable to update consent info: " + errorDescription;
                // A failure only shows a toast: the saved callback is not invoked, and AdsHelper
                // keeps whatever settings it had.
                ToastCompat.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
