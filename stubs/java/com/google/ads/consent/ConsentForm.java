/* Stand-in for the Google consent SDK's ConsentForm (not served here): m() "loads" at once (and
   fails without a network) and n() shows a plain Dialog; closing it reports the stored status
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
    public void m() {
        if (listener == null) return;
        if (ConsentInformation.online(context)) {
            listener.c();
        } else {
            listener.onConsentFormError("No network");
        }
    }

    /** Shows the form. */
    public void n() {
        Dialog dialog = new Dialog(context);
        dialog.setTitle("Consent");
        TextView text = new TextView(context);
        text.setText("This app shows ads. Close this window to continue.");
        dialog.setContentView(text);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onConsentFormClosed(ConsentInformation.getInstance(context).b(), false);
                }
            }
        });
        dialog.show();
        if (listener != null) listener.d();
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** Offers the personalised option (the plain form has no choices). */
        public Builder j() {
            return this;
        }

        /** Offers the non-personalised option. */
        public Builder i() {
            return this;
        }

        public ConsentForm g() {
            return new ConsentForm(this);
        }
    }
}
