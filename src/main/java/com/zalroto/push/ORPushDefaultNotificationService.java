package com.zalroto.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a notification built from the JSON in the ORPUSH_JSON_STRING extra, shaped as
 * {"orpush":{"title":..., "text":...}}.
 */
public class ORPushDefaultNotificationService extends JobIntentService {

    private static final String sNotificationIdCounterPrefKey = "sNotificationIdCounterPrefKey";
    private static final String TAG = ORPushDefaultNotificationService.class.getName();

    @Override
    protected void onHandleWork(Intent intent) {
        onHandleIntent(intent);
    }


    protected void onHandleIntent(Intent intent) {
        String orPushJsonString = intent.getStringExtra(ORPushIntentService.ORPUSH_JSON_STRING);
        // Without the extra the intent is dropped silently.
        if (orPushJsonString != null) {
            try {
                JSONObject orPushJson = new JSONObject(orPushJsonString);

                NotificationManager mNotificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                ORPushConfig config = ORPush.instance().getConfig();

                // Oreo needs a notification channel
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    // Creating a channel with an existing id does not reset its importance, so
                    // repeating this on every push is harmless. Builder and channel must use the
                    // same config.channedId.
                    NotificationChannel mChannel = new NotificationChannel(config.channedId, config.channelName, importance);
                    mChannel.setDescription(config.channelDescription);
                    mChannel.enableVibration(true);
                    mNotificationManager.createNotificationChannel(mChannel);
                }

                // A missing "orpush", "title" or "text" throws JSONException, and no notification
                // is posted. By then the channel already exists.
                JSONObject notification = orPushJson.getJSONObject("orpush");
                String title = notification.getString("title");
                String message = notification.getString("text");

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, config.channedId)
                        .setSmallIcon(getNotificationIcon(getApplicationContext()))
                        .setColor(getNotificationColor(getApplicationContext()))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

                Intent resultIntent = null;

                // A configured notificationIntent takes precedence; otherwise the app's launch
                // intent is used.
                if (ORPush.instance().getConfig() != null) {
                    resultIntent = ORPush.instance().getConfig().notificationIntent;
                }

                if (resultIntent == null) {
                    resultIntent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
                }

                // add flag and put push notification plain json as extra to allow custom click listeners to
                // handle click events on push notifications
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The raw payload travels with the click intent so a click handler can read it.
                resultIntent.putExtra(ORPushIntentService.ORPUSH_JSON_STRING, orPushJsonString);

                // notifications have to have their own ids, otherwise only the latest notification will stay
                // on the phones status bar. To show multiple notifications at once simply use a counter in
                // a shared preference entry
                SharedPreferences pref = getSharedPreferences(getClass().getCanonicalName(), MODE_PRIVATE);
                // The counter doubles as the PendingIntent request code, so each notification gets
                // its own PendingIntent and its own extras instead of sharing one. Example: stored
                // 5 gives request code 5, notification id 5 and a stored 6.
                int lastId = pref.getInt(sNotificationIdCounterPrefKey, 0);
                PendingIntent resultPendingIntent = PendingIntent.getActivity(
                        this,
                        lastId,
                        resultIntent,
                        0
                );
                mBuilder.setContentIntent(resultPendingIntent);
                NotificationManager mNotifyMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

                // reset notification counter to 0 when more than 10000 push notifications have been received.
                if (lastId > 10000) {
                    lastId = 0;
                }
                mNotifyMgr.notify(lastId, mBuilder.build());

                // increment and save notification counter to shared preferences
                pref.edit().putInt(sNotificationIdCounterPrefKey, lastId + 1).apply();

            } catch (JSONException e) {
                // A malformed payload is only logged.
                Log.d(TAG, e.toString());
            }
        }
    }

    /**
     * Below Lollipop this returns the app icon, or 0 if the package lookup fails. From Lollipop on
     * it returns the drawable named orpush_notification_icon, or 0 when that resource is absent.
     */
    protected int getNotificationIcon(Context context) {

        // get resource id of icon to use for notification from app resources. This allows
        // visualization of different push types with different icons
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Use default application icon on Android versions below Lollipop
            int icon = 0;
            try {
                ApplicationInfo app = getPackageManager().
                        getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                icon = app.icon;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return icon;
        } else {
            return context.getResources().getIdentifier("orpush_notification_icon", "drawable", context.getPackageName());
        }
    }

    protected int getNotificationColor(Context context) {
        // Looked up by name and passed to Color.parseColor, so the value must read like "#RRGGBB"
        // or a named color; otherwise parseColor throws IllegalArgumentException.
        int id = context.getResources().getIdentifier("orpush_notification_color", "color", context.getPackageName());
        return Color.parseColor(getResources().getString(id));
    }

}
