package com.zalroto.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ORPushMessagingService
 * This service is executed by the system to receive new push messages from Firebase Cloud Messaging
 */
public class ORPushMessagingService extends FirebaseMessagingService {

    private static final String TAG = ORPushMessagingService.class.getCanonicalName();

    /**
     * The intent extra key written here and read by ORPush.extractAndRemoveORPushJson; both sides
     * must use this constant.
     */
    public static final String ORPUSH_JSON_STRING = "ORPUSH_JSON_STRING";

    /**
     * Counter key stored in a preferences file named after this class's canonical name.
     */
    private static final String sNotificationIdCounterPrefKey = "sNotificationIdCounterPrefKey";

    /**
     * Called when message is received.
     *
     * @param remoteMessage
     *            Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "Received");

        // Messages without a data payload show nothing.
        sendNotification(remoteMessage);
    }


    // [START on_new_token]
    /**
     * Called if the FCM registration token is updated, including when it is initially generated.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        
        Log.d(TAG, "FCM Token: " + token);

        // Restart registration process
        ORPush.instance().clearRegistrationId();
        ORPush.instance().registerEndpoint();
    }
    // [END on_new_token]


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param message FCM message received.
     */
    private void sendNotification(RemoteMessage message) {
        String s = null;
        if(!message.getData().isEmpty()) {

             s = message.getData().get("orpush");
             if (s == null) {
                 return;
             }
        }
        else
        {
            return;
        }

        // create notification after parsing Json response
        int importance = NotificationManager.IMPORTANCE_HIGH;
        JSONObject message_text = null;


        try {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            ORPushConfig config = ORPush.instance().getConfig();
            // The channel is created on every message. Android keeps an existing channel's
            // importance and only updates its name and description.
            NotificationChannel mChannel = new NotificationChannel(config.channedId, config.channelName, importance);

            mChannel.setDescription(config.channelDescription);
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);

            message_text = new JSONObject(s);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, config.channedId);
            builder.setSmallIcon( getNotificationIcon(getApplicationContext()) );
            builder.setColor(getNotificationColor(getApplicationContext()));
            // getString throws JSONException when title or text is missing, so no notification is
            // shown.
            builder.setContentTitle(message_text.getString("title"));
            builder.setContentText(message_text.getString("text"));
            builder.setAutoCancel(true);
            Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(defaultSoundUri);

            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message_text.getString("text")));

            Intent intent = null;

            if (ORPush.instance().getConfig() != null) {
                intent = ORPush.instance().getConfig().notificationIntent;
            }
            if (intent == null) {
                //If notificatiotnIntent was not configured, launch activity associated to the launcher
                PackageManager pm = getPackageManager();
                intent = pm.getLaunchIntentForPackage(getApplication().getPackageName());
            }

            // setFlags replaces any flags already set on the configured intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The raw JSON string travels in the extra; ORPush parses it when the activity
            // resumes.
            intent.putExtra(ORPUSH_JSON_STRING, s);


            SharedPreferences settings = getSharedPreferences(this.getClass().getCanonicalName(), 0);
            int notificationId = settings.getInt(sNotificationIdCounterPrefKey, 0);

            // Using the counter as the request code keeps PendingIntents distinct, so
            // FLAG_UPDATE_CURRENT does not overwrite the extras of earlier notifications.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this,
                    notificationId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            builder.setContentIntent(pendingIntent);


           NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Ids run from 0 to 10000 and then restart at 0. A reused id replaces a notification
            // that is still shown.
            if (notificationId > 10000) {
                notificationId = 0;
            }
            // mNotificationId is a unique integer id set for every notification that is calle
            mNotificationManager.notify(notificationId, builder.build());

            //Increment notification id
            settings.edit().putInt(sNotificationIdCounterPrefKey,  notificationId + 1).apply();

        } catch (JSONException ex) {
            // A malformed payload leaves the counter unchanged.
            Log.e("Exceptionn", ex.toString());

        }




    }

    /**
     * Returns the resource id corresponding to the notification icon stored as the drawable {@code orpush_notification_icon}.
     * <p>
     * Override this method if you cannot add the {@code orpush_notification_icon} drawable to your
     * resources.
     *
     * @param context application context.
     * @return the id for the notification icon.
     */
    protected int getNotificationIcon(Context context) {
        // getIdentifier returns 0 when the app has no such drawable.
        return context.getResources().getIdentifier("orpush_notification_icon", "drawable", context.getPackageName());
    }

    /**
     * Returns the notification color parsed from the color resource {@code orpush_notification_color}.
     *
     * <p>
     * Override this method if you cannot add the {@code orpush_notification_color} color to your
     * resources.
     *
     * @param context application context.
     * @return the notification color.
     */
    protected int getNotificationColor(Context context) {
        int colorResourceId = context.getResources().getIdentifier("orpush_notification_color", "color", context.getPackageName());
        return Color.parseColor(this.getResources().getString(colorResourceId));
    }

}
