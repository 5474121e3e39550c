package at.talvenex.android.appointment.menu

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.fragment.app.Fragment

import at.talvenex.android.appointment.factory.AppointmentBookingFragmentFactory
import at.talvenex.android.util.loadDrawableIcon
import at.talvenex.fusion.FeatureCreator

/**
 * Returns configured instances of webfeature fragments that are used as menu item feature.
 */
class AppointmentBookingMenuFeatureCreator(
    private val appointmentBookingFragmentFactory: AppointmentBookingFragmentFactory
) : FeatureCreator {
    /**
     * Loads a [Drawable] for the menu item icon
     */
    override fun getIcon(
        iconName: String,
        context: Context
    ): Drawable = loadDrawableIcon(context, iconName)

    /**
     * The menu variant shows a close button and keeps the web content on resume; the tab bar
     * variant does the opposite.
     */
    companion object {
        /**
         * Identifies this feature.
         */
        const val APPOINTMENT_BOOKING_MENU_FEATURE_IDENTIFIER = "appointment_booking"

        // This differs from the tab bar title, so the two placements are tracked separately.
        const val APPOINTMENT_BOOKING_MENU_ANALYTICS_TRACKING_TITLE = "TVG_menu"
    }

    /**
     * Returns a menu feature fragment configured as webfeature
     * that has the appointment booking url from the feature params loaded.
     */
    override fun create(featureId: String, params: Bundle): Fragment =
        appointmentBookingFragmentFactory.createFragment(
            params = params,
            showCloseButton = true,
            analyticsTrackingTitle = APPOINTMENT_BOOKING_MENU_ANALYTICS_TRACKING_TITLE,
            reloadWebViewOnResume = false
        )
}
