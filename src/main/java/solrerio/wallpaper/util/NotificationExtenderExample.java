package solrerio.wallpaper.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import solrerio.wallpaper.xxxtentacion.R;
import solrerio.wallpaper.xxxtentacion.SplashActivity;

/**
 * Replaces the default push display with a custom notification built from the payload.
 */
public class NotificationExtenderExample extends NotificationExtenderService {

    // string values
    String imageUrl;
    String externalLink;

    String title;
    String message;

    // download bitmap
    public static Bitmap downloadBitmap(String url) {
        try {
            URL newURL = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) newURL.openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                try (InputStream inputStream = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(inputStream);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private int getAccentColor(){
        return 0xff0002;
    }

    // apply color and icon to the notification builder
    private int applyColorAndIcon(NotificationCompat.Builder builder) {
        // legacy icon for older android versions
        int notificationIcon = R.mipmap.app_icon;
        // use new design for android 21+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(getAccentColor());
            notificationIcon = R.drawable.ic_notification;
        }
        return notificationIcon;
    }

    // show the notification to the user
    private void showNotification() {
        // get notification manager instance
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        Intent intent;

        // The value "false", blank or missing means there is no link, so the app opens instead.
        if (externalLink != null && !externalLink.equals("false") && !externalLink.trim().isEmpty()) {
            // view the external link
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(externalLink));
        } else {
            // open application home screen
            intent = new Intent(getApplicationContext(), SplashActivity.class);
        }
        // On Android 8 and later, notifications without a registered channel are not shown.
        String channelId = "christmas_push";
        // create a new channel for android 26
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence channelName = "Christmas Fun Special";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
			notificationManager.createNotificationChannel(notificationChannel);
        }

        // wrap the intent so the notification can launch it
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // notification sound
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // build the notification
		NotificationCompat.Builder notificationBuilder;
		notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(notificationSound);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setChannelId(channelId);
        notificationBuilder.setLights(Color.RED,800,800);
        notificationBuilder.setContentText(message);

		// setup the final notification
        notificationBuilder.setSmallIcon(applyColorAndIcon(notificationBuilder));
		// set text values
		notificationBuilder.setContentTitle(title);
        notificationBuilder.setTicker(message);

        // add big image if it was included in the push notification
        if (imageUrl != null) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            // A null bitmap from a failed download leaves the style without an image.
            style.bigPicture(downloadBitmap(imageUrl));
            style.setSummaryText(message);
            notificationBuilder.setStyle(style);
        } else {
            notificationBuilder.setContentText(message);
        }
        notificationBuilder.setContentIntent(pendingIntent);
        // The fixed id 122 makes each new push replace the previous notification.
        notificationManager.notify(122, notificationBuilder.build());
    }

    // received push notification
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        // get values from the notification payload
        OSNotificationPayload payload = notification.payload;
		
        title = payload.title;
        message = payload.body;
        imageUrl = payload.bigPicture;

        // get custom values
        try {
            // Throws when the key or extra data is missing; there is no link then.
            externalLink = payload.additionalData.getString("external_link");
        } catch (Exception e) {
            e.printStackTrace();
            externalLink = null;
        }
        // show the push notification to the user
        showNotification();
        // return true so the notification is treated as handled here
        return true;
    }
}
