package at.talvenex.android.appointment.factory

import android.os.Bundle

import androidx.fragment.app.Fragment

/**
 * Factory that creates configured instances of
 * the [at.talvenex.android.webfeature.WebFeatureFragment]
 * that is then used as the feature fragment for appointment booking as menu item or
 * tab bar item feature.
 */
interface AppointmentBookingFragmentFactory {
    /**
     * Both creators pass the feature params through unchanged; only the close button, the tracking
     * title and the reload flag differ per placement.
     */
    fun createFragment(
        params: Bundle,
        showCloseButton: Boolean,
        analyticsTrackingTitle: String,
        reloadWebViewOnResume: Boolean
    ): Fragment
}
