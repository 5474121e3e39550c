/*
 * Tests the push library under Robolectric. Each test sets an ORPushConfig on the ORPush
 * singleton, hands a RemoteMessage straight to a service built by Robolectric.setupService, and
 * reads the posted notifications from the shadow NotificationManager. The first test follows the
 * tap: it takes the notification's saved intent and passes it to applicationResumed, where the
 * payload must reach the listener once. The other tests share notificationsAfterReceiving and
 * expect no notification for payloads without text or without the orpush key.
 */
package com.zalroto.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;


import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ORPushTest.PlayServicesPresent.class)
public class ORPushTest {

    /** The host has no Play services; this stands in for a device that has them. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        /**
         * Replaces the method with the same signature on GoogleApiAvailability for every test in
         * this class, answering SUCCESS for any context. Code that asks about availability is told
         * services are present.
         */
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * Keeps only the latest payload passed to pushNotificationReceived and ignores the
     * registration and Play services callbacks.
     */
    static class RecordingListener implements IORPushListener {
        JSONObject received;

        @Override
        public void registrationCompleted(boolean success, String message) {
        }

        @Override
        public void pushNotificationReceived(JSONObject pushData) {
            received = pushData;
        }

        @Override
        public void onGooglePlayServicesError(int resultCode, int requestCode) {
        }
    }

    @Test
    public void pushPayloadShowsNotificationWhoseTapReachesTheListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RecordingListener listener = new RecordingListener();
        ORPushConfig config = new ORPushConfig();
        config.context = context;
        config.listener = listener;
        config.channedId = "push";
        config.channelName = "Push";
        config.notificationIntent = new Intent(Intent.ACTION_VIEW);
        // Set before the message arrives, so the service finds this context, listener, channel and
        // intent on the singleton.
        ORPush.instance().setConfig(config);

        // Title and text become the notification's title and text, as the asserts below check. The
        // id is only seen again through the listener after the tap.
        String payload = "{\"title\":\"Stau\",\"text\":\"A1 gesperrt\",\"id\":\"7\"}";
        ORPushMessagingService service = Robolectric.setupService(ORPushMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("to@fcm").addData("orpush", payload).build());

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) throws if nothing was posted, so a missing notification fails the test here.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Stau", shadowOf(notification).getContentTitle().toString());
        assertEquals("A1 gesperrt", shadowOf(notification).getContentText().toString());

        // The shadow exposes the intent stored in the PendingIntent. This simulates the tap by
        // handing that intent to applicationResumed, without starting an activity.
        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        Intent opened = tap.getSavedIntent();
        ORPush.instance().applicationResumed(opened);
        assertNotNull(listener.received);
        assertEquals("7", listener.received.getString("id"));

        // The payload is taken out of the intent: resuming again delivers nothing more.
        listener.received = null;
        ORPush.instance().applicationResumed(opened);
        assertNull(listener.received);
    }

    /** Delivers the message to a configured messaging service; returns how many notifications show. */
    private static int notificationsAfterReceiving(RemoteMessage message) {
        // This config fills only the context and channel; it sets no listener and no
        // notificationIntent.
        Context context = RuntimeEnvironment.getApplication();
        ORPushConfig config = new ORPushConfig();
        config.context = context;
        config.channedId = "push";
        config.channelName = "Push";
        ORPush.instance().setConfig(config);

        ORPushMessagingService service = Robolectric.setupService(ORPushMessagingService.class);
        service.onMessageReceived(message);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts every notification the shadow manager holds, so zero means the service posted
        // nothing.
        return shadowOf(manager).getAllNotifications().size();
    }

    @Test
    public void payloadWithoutTextShowsNoNotification() {
        // The payload has a title but no text key.
        assertEquals(0, notificationsAfterReceiving(new RemoteMessage.Builder("to@fcm").addData("orpush", "{\"title\":\"Stau\"}").build()));
    }

    @Test
    public void dataMessageWithoutAnOrpushPayloadShowsNoNotification() {
        // The data map carries only a campaign key, so there is no orpush entry at all.
        assertEquals(0, notificationsAfterReceiving(new RemoteMessage.Builder("to@fcm").addData("campaign", "winter").build()));
    }
}
