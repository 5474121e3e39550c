package at.talvenex.android.appointment.factory

import android.os.Bundle

import androidx.fragment.app.Fragment

import at.talvenex.android.webfeature.WebFeatureFragment

class AppointmentBookingFragmentFactoryImpl : AppointmentBookingFragmentFactory {

    /**
     * @param params Defines the configuration for the feature (title and url).
     * @param showCloseButton Show or hide a close button in the action bar of the feature.
     * @param analyticsTrackingTitle String that identifies the feature in analytics.
     * @param reloadWebViewOnResume Should the web feature reload the web view content every time
     * the feature fragment is resumed.
     *
     * @return The web feature fragment configured for appointment booking as menu item or
     * tab bar item.
     */
    override fun createFragment(
        params: Bundle,
        showCloseButton: Boolean,
        analyticsTrackingTitle: String,
        reloadWebViewOnResume: Boolean
    ): Fragment {
        return WebFeatureFragment().apply {
            arguments = Bundle().apply {
                // FEATURE_TITLE and FEATURE_URL are copied under the argument keys the web
                // fragment reads; a key missing from params is stored as null.
                putString("TITLE_ARGUMENT", params.getString("FEATURE_TITLE"))
                putString("URL_ARGUMENT", params.getString("FEATURE_URL"))

                putString(
                    "ANALYTICS_TRACKING_PAGE_TITLE_ARGUMENT",
                    analyticsTrackingTitle
                )

                putBoolean(
                    "SHOW_CLOSE_BUTTON_ITEM_ARGUMENT",
                    showCloseButton
                )
                // The settings menu item is always hidden for appointment booking, whatever the
                // caller passes.
                putBoolean(
                    "SHOW_SETTINGS_MENU_ITEM_ARGUMENT",
                    false
                )

                putBoolean(
                    "SHOULD_RELOAD_WEB_VIEW_ON_RESUME_ARGUMENT",
                    reloadWebViewOnResume
                )
            }
        }
    }
}
