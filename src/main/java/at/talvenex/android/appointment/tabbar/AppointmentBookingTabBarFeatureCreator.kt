package at.talvenex.android.appointment.tabbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.fragment.app.Fragment

import at.talvenex.android.appointment.factory.AppointmentBookingFragmentFactory
import at.talvenex.android.util.loadDrawableIcon
import at.talvenex.fusion.FeatureCreator

/**
 * Returns configured instances of webfeature fragments that are used as tab bar item feature.
 */
class AppointmentBookingTabBarFeatureCreator(
    private val appointmentBookingFragmentFactory: AppointmentBookingFragmentFactory
) : FeatureCreator {

    /**
     * Loads a [Drawable] for the tab item icon
     */
    override fun getIcon(
        iconName: String,
        context: Context
    ): Drawable = loadDrawableIcon(context, iconName)

    /**
     * The identifier "appointment" differs from the menu feature's "appointment_booking", so the
     * two placements are registered as separate features.
     */
    companion object {
        /**
         * Identifies this feature.
         */
        const val APPOINTMENT_BOOKING_TAB_BAR_FEATURE_IDENTIFIER = "appointment"

        // This differs from the menu title, so the two placements are tracked separately.
        const val APPOINTMENT_BOOKING_TAB_BAR_ANALYTICS_TRACKING_TITLE = "TVG_TabBar"
    }

    /**
     * Returns a tab bar feature fragment configured as webfeature
     * that has the appointment booking url from the feature params loaded.
     */
    override fun create(featureId: String, params: Bundle): Fragment =
        appointmentBookingFragmentFactory.createFragment(
            params = params,
            showCloseButton = false,
            analyticsTrackingTitle = APPOINTMENT_BOOKING_TAB_BAR_ANALYTICS_TRACKING_TITLE,
            reloadWebViewOnResume = true
        )
}
