// Stand-in for the consent SDK (not served here): the user's ad-personalisation choice.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
