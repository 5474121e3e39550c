package at.talvenex.smr.ui.logic.trafficreport

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import android.os.CountDownTimer
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Process
import androidx.core.app.NotificationCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.trafficreport.TrafficReportRepository
import at.talvenex.smr.net.api.SavedMultiTrafficReport
import at.talvenex.smr.net.api.TrafficReportMultiInterval
import at.talvenex.smr.ui.trafficreport.TrafficReportActivity
import at.talvenex.smr.util.helper.LocalizationHelper
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.threeten.bp.Duration

/**
 * TrafficReportService is a long-running Android Service responsible for managing the process of submitting traffic jam reports at regular intervals.
 *
 * This Service is started when a user initiates a multi-point traffic report and remains active until the report's duration expires or it is explicitly stopped.
 * It handles location fetching and network calls in a background thread via Coroutines.
 *
 */
class TrafficReportService : Service() {
    /**
     * Handler for managing messages sent to the service.
     * This is part of the boilerplate code for a started service.
     */
    private var serviceHandler: ServiceHandler? = null

    /**
     * Looper for the serviceHandler's thread.
     */
    private var serviceLooper: Looper? = null

    /**
     * Manages the notifications for this service.
     */
    internal var notificationManager: NotificationManager? = null

    /**
     * Timer to handle the periodic submission of traffic reports.
     * It ticks according to the frequency of the report count setting.
     */
    internal var sendingReportCountDownTimer: CountDownTimer? = null

    /**
     * Timer to update the remaining duration in the foreground notification.
     * It ticks every minute.
     */
    internal var uiCountDownTimer: CountDownTimer? = null

    /**
     * Repository for interacting with the traffic report data source (API).
     */
    private val trafficReportRepository by inject<TrafficReportRepository>()

    /**
     * Manager for accessing location data.
     */
    private val locationManager by inject<LocationManager>()

    /**
     * Delegate for accessing shared preferences.
     */
    private val sharedPreferences by inject<PrefDelegate>()

    /**
     * Moshi instance for JSON serialization/deserialization.
     */
    private val moshi by inject<Moshi>()

    /**
     * The currently selected multi-point traffic report settings.
     * This is loaded from SharedPreferences and holds the parameters for the active report series.
     */
    val selectionItem = sharedPreferences.getString(TRAFFIC_REPORT_KEY)?.let {
        // This is read once, when the service instance is constructed. Preferences written later
        // are not seen by this instance, and the value is null when the key is absent.
        moshi.adapter(SavedMultiTrafficReport::class.java).fromJson(it)
    }

    /**
     * A Job that acts as a parent for all coroutines launched by this service.
     */
    private val job = SupervisorJob()

    /**
     * The CoroutineScope for this service, used for all asynchronous operations.
     */
    internal val scope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Called by the system when the service is first created.
     * Initializes the handler thread and the NotificationManager.
     */
    override fun onCreate() {
        // Start up the thread running the service.  Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread, which we don't want to block.  We also make it
        // background priority so CPU-intensive work doesn't disrupt our UI.
        HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND).apply {
            // The thread must be started before looper is read. getLooper returns null for a
            // thread that is not alive, and otherwise waits until the Looper exists.
            start()

            // Get the HandlerThread's Looper and use it for our Handler
            serviceLooper = looper
            serviceHandler = ServiceHandler(looper)
        }
        // Initialize the notification manager
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Called by the system every time a client explicitly starts the service by calling startService().
     * Sends a message to the ServiceHandler to begin the timer logic.
     *
     * @param intent The Intent supplied to startService(Intent).
     * @param flags Additional data about this start request.
     * @param startId A unique integer representing this specific request to start.
     * @return The return value indicates what semantics the system should use for the service's current started state.
     *         `START_STICKY` means that if the service's process is killed while it is started, it will be recreated
     *         and onStartCommand() will be called again.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        serviceHandler?.obtainMessage()?.also { msg ->
            msg.arg1 = startId
            serviceHandler?.sendMessage(msg)
        }

        // If we get killed, after returning from here, restart
        return START_STICKY
    }

    /**
     * Return null as this service does not support binding.
     */
    override fun onBind(intent: Intent): IBinder? = null

    /**
     * Called when the service is being destroyed.
     * Cancels the running timers, the multi-point report and the notification.
     */
    override fun onDestroy() {
        // The timers are cancelled before the repository cancel so that a late tick cannot queue
        // another submission behind it.
        sendingReportCountDownTimer?.cancel()
        uiCountDownTimer?.cancel()
        job.cancel()
        trafficReportRepository.cancelTrafficReportMulti()
        notificationManager?.cancel(NOTIFICATION_ID)
        serviceLooper?.quitSafely()
    }

    /**
     * Handles messages sent to the service's thread.
     * This is where the main logic for starting the timers and foreground status resides.
     */
    private inner class ServiceHandler(looper: Looper) : Handler(looper) {
        /**
         * Handles a message from the queue.
         * Sets up the notification, starts the foreground service, and initializes the
         * report submission timer and UI update timer.
         *
         * @param msg The message that was sent.
         */
        override fun handleMessage(msg: Message) {
            // Stop existing timers
            sendingReportCountDownTimer?.cancel()
            // A repeated start request arrives as another message. Cancelling first keeps two
            // pairs of timers from running at once.
            uiCountDownTimer?.cancel()

            createNotificationChannel()

            // The interval field is read as the total run time in seconds, defaulting to 30
            // minutes. Both timers count down from this value.
            val totalDuration =  selectionItem?.interval?.let { Duration.ofSeconds(it) } ?: Duration.ofMinutes(30)
            // Create the notification with the full duration
            val notification = createNotification(totalDuration).build()

            // The channel must already exist because the notification refers to its ID.
            startForeground(NOTIFICATION_ID, notification)

            // The count field is read as seconds between reports, defaulting to one minute.
            // CountDownTimer ticks once right at start, so with interval 3600 and count 300 the
            // first report goes out immediately with 3600 seconds remaining, then at 3300, 3000
            // and so on.
            val interval = selectionItem?.count?.let { Duration.ofSeconds(it) } ?: Duration.ofMinutes(1)

            // Timer for actually sending traffic reports
            sendingReportCountDownTimer = object: CountDownTimer(totalDuration.toMillis(), interval.toMillis()) {
                // Timer callbacks run on the looper of the thread that created the timer, which is
                // the HandlerThread here. The network work is launched on the IO scope so it does
                // not hold up that looper.
                override fun onTick(millisUntilFinished: Long) {
                    val remaining = Duration.ofMillis(millisUntilFinished)
                    scope.launch{
                        // Whole seconds are truncated, so 299_999 ms remaining becomes 299.
                        sendTrafficJamReport(remaining.seconds)
                    }
                }

                // Both timers share the same total, so either may finish first. Each one stops the
                // service and cancels the other.
                override fun onFinish() {
                    stopSelf()
                    uiCountDownTimer?.cancel()
                }
            }.start()

            // Timer for updating the notification UI - ticks every minute
            uiCountDownTimer = object: CountDownTimer(totalDuration.toMillis(), Duration.ofMinutes(1).toMillis()) {
                override fun onTick(millisUntilFinished: Long) {
                    val remaining = Duration.ofMillis(millisUntilFinished)
                    val updatedNotification = createNotification(remaining).build()
                    notificationManager?.notify(NOTIFICATION_ID, updatedNotification)
                    // Each minute the remaining seconds are also pushed to the repository,
                    // alongside the notification text.
                    scope.launch {
                        updateTrafficReportMultiInterval(remaining.seconds)
                    }
                }

                override fun onFinish() {
                    stopSelf()
                    sendingReportCountDownTimer?.cancel()
                }
            }.start()

        }
    }

    /**
     * Creates a notification channel for Android 8.0 (API 26) and higher.
     * This is required to display notifications.
     */
    private fun createNotificationChannel() {
        // Creating a channel whose ID already exists does not reset the importance the user chose
        // for it, so calling this on every start is harmless.
        val name = getString(R.string.trafficReport_multi_active_title)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Creates the foreground notification.
     * This notification is required for a service to run in the foreground. It informs
     * the user about an ongoing process and provides an action to open the traffic report screen.
     *
     * @param duration The remaining duration to display in the notification text.
     * @return A NotificationCompat.Builder instance to build the notification.
     */
    internal fun createNotification(duration: Duration): NotificationCompat.Builder {
        val notificationIntent = Intent(this, TrafficReportActivity::class.java)
        // An existing TrafficReportActivity at the top is reused instead of a new copy being
        // stacked.
        notificationIntent.flags = FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP

        // Request code 0 with FLAG_UPDATE_CURRENT makes every rebuilt notification reuse one
        // PendingIntent. FLAG_IMMUTABLE declares its mutability, as API 31 and higher require.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, FLAG_IMMUTABLE or FLAG_UPDATE_CURRENT)

        return NotificationCompat.Builder(baseContext, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_info_primary)
                .setContentTitle(getString(R.string.trafficReport_multi_active_title))
                .setContentText(getString(R.string.trafficReport_multi_notification_info, LocalizationHelper.getLocalizedDuration(baseContext, duration)))
                .addAction(R.drawable.ic_traffic_black, getString(R.string.trafficReport_multi_active_notification_button_open), pendingIntent)
    }

    /**
     * Fetches the current location and submits a single traffic report to the API.
     * This is called periodically by the [sendingReportCountDownTimer].
     * @param times The remaining duration of the report series.
     */
    internal suspend fun sendTrafficJamReport(times: Long) {
        val location = locationManager.getCurrentLocation()

        // A tick without a location fix sends nothing and is not retried. The next report waits
        // for the next tick.
        if (location == null || selectionItem == null) return

        // Only the copy carries the remaining seconds in interval. selectionItem itself keeps its
        // stored values.
        val report = selectionItem!!.copy(interval = times).toTrafficReport()

        trafficReportRepository.submitTrafficReportMulti(report)
    }

    /**
     * Updates the remaining interval of the overall multi-point report.
     * @param remaining The remaining duration in seconds.
     */
    internal fun updateTrafficReportMultiInterval(remaining: Long) {
        // Without a stored type, no interval update is sent.
        val type = selectionItem?.type ?: return

        trafficReportRepository.updateTrafficReportMultiInterval(
            TrafficReportMultiInterval(type, remaining)
        )
    }

    companion object {
        /** Key for storing the selected traffic report item in SharedPreferences. */
        const val TRAFFIC_REPORT_KEY = "traffic_report_item"
        /** The unique ID for the service's foreground notification. */
        private const val NOTIFICATION_ID = 1234
        /** The ID for the notification channel. */
        private const val NOTIFICATION_CHANNEL_ID = "traffic_jam_notification_channel"
    }
}
