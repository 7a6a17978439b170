/* Stand-in for OneSignal's received-notification result (not served here). */
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
