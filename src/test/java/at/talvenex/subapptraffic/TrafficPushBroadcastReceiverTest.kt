package at.talvenex.subapptraffic

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import at.talvenex.TrafficPushBroadcastReceiver
import at.talvenex.baseshared.MortarTestApplication
import at.talvenex.baseshared.navigationcontroller.SharedActivity
import at.talvenex.subapptraffic.trafficalert.dialog.VibsPushNotificationUpdateDialogFragment
import at.talvenex.trafficinformationservices.TrafficTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.ref.WeakReference

/** A traffic alert push (orpush subscription "vibs.alert") shown as the alert dialog on the open screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MortarTestApplication::class)
class TrafficPushBroadcastReceiverTest {

    init {
        TrafficTestSupport.build(RuntimeEnvironment.getApplication())
    }

    private val activity = Robolectric.buildActivity(SharedActivity::class.java).setup().get()
    private val receiver = TrafficPushBroadcastReceiver().apply { setActivity(WeakReference(activity)) }

    private fun push(subscription: String) = Intent().putExtra(
        "ORPUSH_JSON_STRING",
        """{"orpush": {"subscription": "$subscription", "vibs": {"route_id": "route-1", "monitoring_id": "mc-7"}}}"""
    )

    private fun shownDialog() =
        activity.supportFragmentManager.findFragmentByTag("sVibsPushNotificationUpdateDialogFragmentTag") as VibsPushNotificationUpdateDialogFragment?

    @Test
    fun aTrafficAlertPushShowsItsAlertOnce() {
        receiver.onReceive(activity, push("vibs.alert"))
        receiver.onReceive(activity, push("vibs.alert"))
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = shownDialog()!!.dialog as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Auf einer überwachten Route gibt es neue Verkehrsmeldungen.",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is VibsPushNotificationUpdateDialogFragment })
    }

    @Test
    fun anotherSubscriptionOrABrokenPayloadShowsNothing() {
        receiver.onReceive(activity, push("news"))
        receiver.onReceive(activity, Intent().putExtra("ORPUSH_JSON_STRING", """{"orpush": {}}"""))
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(shownDialog())
    }
}
