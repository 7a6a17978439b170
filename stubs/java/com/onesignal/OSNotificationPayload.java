/* Stand-in for OneSignal's notification payload (not served here). */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    /** Title. */
    public String d;
    /** Body. */
    public String e;
    /** Big picture URL, null when none. */
    public String g;
    /** Custom data, may be null. */
    public JSONObject additionalData;
}
