package solrerio.wallpaper.util;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

import app.wallpaper.listener.DoneCallback;
import solrerio.wallpaper.xxxtentacion.R;

/**
 * This class manages the user consent (GDPR)
 */

public class ConsentManager {
    private Context context;

    // configure the consent form
    private ConsentForm consentForm;

    // to notify the caller when the work is done
    private DoneCallback callback;

    /**
     * The callback fires once consent handling ends, whether or not the form is shown.
     */
    public ConsentManager(Context context, DoneCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    // show the consent form once it is loaded
    private void showLoadedForm() {
        if (consentForm != null) {
            consentForm.show();
        }
    }

    // request user consent
    public void requestConsent() {
        String publisherId = AppConfig.publisherId;
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
		
       String[] publisherIds = {publisherId};
       consentInformation.requestConsentInfoUpdate(publisherIds,
                    new ConsentInfoUpdateListener() {
                        @Override
                        public void onFailedToUpdateConsentInfo(String input) {
                            // consent handling ends here too, so the caller goes on
                            callback.onDone();
                        }

                        @Override
                        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                            Log.d("consentStatus",consentStatus.toString());
                            // Consent already given skips the form; UNKNOWN shows it only when the
                            // check below passes.
                            switch (consentStatus) {
                                case PERSONALIZED:
                                case NON_PERSONALIZED:
                                    // consent was already stored, no need to show the form
                                    callback.onDone();
                                    break;
                                case UNKNOWN:
                                    // show the form when consent has to be asked
                                    if (isInEea()) {
                                        showConsentForm();
                                    } else {
                                        callback.onDone();
                                    }
                                    break;
                            }
                        }
                    });
    }

    // check if user is in the EU region
    public Boolean isInEea() {
        // the request location as the consent service reports it
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }

    // show the consent form
    public void showConsentForm() {
		
        URL privacyUrl = null;
        try {
            // An invalid URL leaves privacyUrl null, which is passed to the builder as is.
            privacyUrl = new URL(context.getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ConsentForm.Builder builder = new ConsentForm.Builder(context, privacyUrl);
        builder.withListener(new ConsentFormListener() {
			@Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Consent form closed.
                Log.d("consentStatus_form", consentStatus.toString());
                // Closing the form, like a form error, leads back to the caller.
                callback.onDone();
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                // Consent form error.
                Log.d("errorDescription", errorDescription);
                callback.onDone();
            }

            @Override
            public void onConsentFormLoaded() {
                showLoadedForm();
            }

            @Override
            public void onConsentFormOpened() {

            }
        });

        builder.withPersonalizedAdsOption();
        builder.withNonPersonalizedAdsOption();

        consentForm = builder.build();
        // The form must be kept in a field so showLoadedForm can reach it later.
        consentForm.load();
    }
}
