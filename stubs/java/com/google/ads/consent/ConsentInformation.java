/* Stand-in for the Google consent SDK's ConsentInformation (not served here): one instance per
   process holding a status (default UNKNOWN) and a debug geography (default DISABLED, so the user
   is not in the EEA and no form is needed). Only tests change them. */
package com.google.ads.consent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConsentInformation {
    private static ConsentInformation instance;
    private Context context;
    private ConsentStatus status = ConsentStatus.UNKNOWN;
    private DebugGeography geography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) instance = new ConsentInformation();
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Test hook: back to the defaults. */
    public static synchronized void reset() {
        instance = null;
    }

    /** Answers at once with the stored status; without a network the update fails, as the real one does. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        if (listener == null) return;
        if (!online(context)) {
            listener.onFailedToUpdateConsentInfo("No network");
        } else {
            listener.onConsentInfoUpdated(status);
        }
    }

    static boolean online(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** The stored consent status. */
    public ConsentStatus getConsentStatus() {
        return status;
    }

    /** Whether the request location is in the EEA; the stand-in always knows the location. */
    public boolean isRequestLocationInEeaOrUnknown() {
        // True only for the EEA debug geography; without one the real SDK goes by its server's
        // lookup.
        return geography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
    }

    public void setConsentStatus(ConsentStatus status) {
        this.status = status;
    }

    public void setDebugGeography(DebugGeography geography) {
        this.geography = geography;
    }
}
