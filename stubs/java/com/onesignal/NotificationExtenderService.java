/* Stand-in for OneSignal's NotificationExtenderService (not served here): turns a push Intent
   with the EXTRA_* String extras into a payload and hands it to onNotificationProcessing. */
package com.onesignal;

import android.app.IntentService;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends IntentService {
    public static final String ACTION = "com.onesignal.NotificationExtender";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BODY = "body";
    public static final String EXTRA_BIG_PICTURE = "big_picture";
    public static final String EXTRA_ADDITIONAL_DATA = "additional_data";

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = intent.getStringExtra(EXTRA_TITLE);
        payload.body = intent.getStringExtra(EXTRA_BODY);
        payload.bigPicture = intent.getStringExtra(EXTRA_BIG_PICTURE);
        String data = intent.getStringExtra(EXTRA_ADDITIONAL_DATA);
        if (data != null) {
            try {
                payload.additionalData = new JSONObject(data);
            } catch (JSONException e) {
                payload.additionalData = null;
            }
        }
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = payload;
        // The returned flag is ignored and nothing is shown; in OneSignal, returning false lets it
        // display the notification.
        onNotificationProcessing(result);
    }
}
