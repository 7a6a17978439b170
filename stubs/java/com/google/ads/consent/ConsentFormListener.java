/* Stand-in for the Google consent SDK's ConsentFormListener (not served here): no-op callbacks. */
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) { }

    public void onConsentFormError(String reason) { }

    /** The form finished loading. */
    public void onConsentFormLoaded() { }

    /** The form opened. */
    public void onConsentFormOpened() { }
}
