/*
 * Handles geofence broadcasts on the IntentService worker thread. onHandleIntent drops null
 * intents, error events and every transition except enter, then calls showReminder once for each
 * triggering geofence. showReminder makes sure the notification channel exists, titles the
 * notification from the favourite manager, and adds a tap target only when the injected intent
 * builder returns an intent. Injection happens in onCreate, which runs before any intent is
 * handled.
 */
package at.talvenex.subapppartners.geofencing;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

import javax.inject.Inject;

import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.subapppartners.PartnersSubApp;
import at.talvenex.subapppartners.R;

/**
 * Receives the partners' geofence transitions (the PendingIntent of PartnersPOIDetailsController).
 * Entering a partner's area posts a reminder notification per partner; the geofence request id is
 * the partner identifier, and tapping the notification opens the intent that
 * {@link DrawerNavigationActivityIntent} builds for it.
 */
public class ReceiveTransitionsIntentService extends IntentService {

    /**
     * The same string serves as the channel id and as the notification tag, so every reminder
     * lives in this one channel.
     */
    static final String NOTIFICATION_CHANNEL_ID = "partners_geofence_reminder";

    /**
     * Stays null when no component was available in onCreate. Reminders are still posted in that
     * case, but without a tap action.
     */
    @Inject
    DrawerNavigationActivityIntent mDrawerNavigationActivityIntent;

    public ReceiveTransitionsIntentService() {
        // This name is given to the worker thread that runs onHandleIntent.
        super("ReceiveTransitionsIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without a built component, injection is skipped rather than failing.
        if (PartnersSubApp.getComponent() != null) {
            PartnersSubApp.getComponent().inject(this);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // A null event and an error event both end handling without any notification.
        if (event == null || event.hasError()) {
            return;
        }
        // Exit and dwell transitions post nothing.
        if (event.getGeofenceTransition() != Geofence.GEOFENCE_TRANSITION_ENTER) {
            return;
        }
        List<Geofence> geofences = event.getTriggeringGeofences();
        if (geofences == null) {
            return;
        }
        for (Geofence geofence : geofences) {
            // The geofence request id is used directly as the partner identifier for the favourite
            // lookup, the intent and the notification id.
            showReminder(geofence.getRequestId());
        }
    }

    /**
     * Posts the reminder for one partner; its title is the partner's favourite title when the
     * partner is a favourite, else the generic text.
     */
    void showReminder(String partnerIdentifier) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // Notification channels exist only from Android O. Creating a channel that already exists
        // does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    getString(R.string.partners__geofence_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        String partnerName = null;
        // A partner that is not a favourite leaves partnerName null, so the generic title is used.
        Favorite favorite = FavoriteManagerImpl.getInstance().getFavorite(partnerIdentifier);
        if (favorite != null) {
            partnerName = favorite.getTitle();
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.partners__geofence_notification_icon)
                .setContentTitle(partnerName != null ? partnerName : getString(R.string.partners__geofence_notification_title))
                .setContentText(getString(R.string.partners__geofence_notification_text))
                .setAutoCancel(true);

        Intent partnerIntent = mDrawerNavigationActivityIntent != null
                ? mDrawerNavigationActivityIntent.getIntent(partnerIdentifier, this) : null;
        if (partnerIntent != null) {
            // Using the identifier's hash as the request code gives each partner its own
            // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when the same partner fires
            // again.
            builder.setContentIntent(PendingIntent.getActivity(this, partnerIdentifier.hashCode(), partnerIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }

        // Tag plus hash identifies the notification, so a repeat entry for the same partner
        // replaces the visible reminder instead of adding another one.
        notificationManager.notify(NOTIFICATION_CHANNEL_ID, partnerIdentifier.hashCode(), builder.build());
    }
}
