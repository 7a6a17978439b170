/* Stand-in for OneSignal's notification payload (not served here). */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    /** Title. */
    public String title;
    /** Body. */
    public String body;
    /** Big picture URL, null when none. */
    public String bigPicture;
    /** Custom data, may be null. */
    public JSONObject additionalData;
}
