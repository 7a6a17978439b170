/* Stand-in for the Google consent SDK's ConsentForm (not served here): load() "loads" at once (and
   fails without a network) and show() shows a plain Dialog; closing it reports the stored status
   back to the listener. */
package com.google.ads.consent;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    /** Loads the form. */
    public void load() {
        if (listener == null) return;
        if (ConsentInformation.online(context)) {
            listener.onConsentFormLoaded();
        } else {
            listener.onConsentFormError("No network");
        }
    }

    /** Shows the form. */
    public void show() {
        Dialog dialog = new Dialog(context);
        dialog.setTitle("Consent");
        TextView text = new TextView(context);
        text.setText("This app shows ads. Close this window to continue.");
        dialog.setContentView(text);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    // Reports the unchanged status, not a user choice as the real form does.
                    listener.onConsentFormClosed(ConsentInformation.getInstance(context).getConsentStatus(), false);
                }
            }
        });
        dialog.show();
        if (listener != null) listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;

        /**
         * Ignores the privacy URL, which the real form shows.
         */
        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** Offers the personalised option (the plain form has no choices). */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        /** Offers the non-personalised option. */
        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
