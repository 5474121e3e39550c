/*
 * Bundles resource IDs for the app bar title, its background color and header image, annotated for
 * lint type checks.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.content

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class AppointmentBookingViewContent(
    @StringRes val appBarTitleResourceId: Int,
    @ColorRes val appBarBackgroundColorResourceId: Int,
    @DrawableRes val headerImageResourceId: Int
)
