/*
 * Shows status notifications on the given channel, using the tracking channel's ID as a trigger to
 * first register that channel as a silent, low-importance channel on API 26 and above. Other
 * channel IDs are passed to the builder as they are, with no channel set up here.
 */
package at.talvenex.smr.util.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import at.talvenex.smr.R
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

class NotificationHelper(
    private val context: Context,
    val smrSettingsRepository: SmrSettingsRepository,
) {

    var trackingNotificationsEnabled: Boolean = false

    /**
     * Builds the tracking channel with low importance and no sound, then registers it with the
     * system NotificationManager; it runs on every tracking notification, so the same channel ID
     * is submitted again each time.
     */
    private fun createDebugNotificationChannels() {
        val name = context.getString(R.string.tracking_debug_channel_name)
        val descriptionText = context.getString(R.string.tracking_debug_channel_description)

        NotificationChannel(
            CHANNEL_TRACKING,
            name,
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = descriptionText
            setSound(null, null)
        }.also {
            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(it)
        }
    }

    /**
     * Posting again with an existing notificationId replaces that notification instead of adding a
     * new one.
     */
    fun showNotification(channelId: String, notificationId: Int, title: String, text: String) {
        // Channels exist only from API 26, so older devices skip registration and the builder's
        // channel ID is then not used by the platform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelId == CHANNEL_TRACKING) createDebugNotificationChannels()
        val builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_alert_black_secondary)
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(text)
            )
            .setPriority(NotificationCompat.PRIORITY_LOW)

        with(NotificationManagerCompat.from(context)) {
            notify(notificationId, builder.build())
        }
    }

    companion object {
        const val CHANNEL_TRACKING = "TRACKING_LOG"
    }
}
