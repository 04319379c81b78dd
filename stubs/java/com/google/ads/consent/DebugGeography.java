// Stand-in for the consent SDK (not served here): the location a test asks the consent
// information to report (ConsentInformation.setDebugGeography).
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED,
    DEBUG_GEOGRAPHY_EEA,
    DEBUG_GEOGRAPHY_NOT_EEA
}
