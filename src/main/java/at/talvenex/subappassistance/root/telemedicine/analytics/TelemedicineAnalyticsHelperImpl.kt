/*
 * Turns telemedicine screen views and user actions into analytics calls inherited from
 * AnalyticsHelperImpl. Screen views go through trackScreen to trackPage, and user actions go
 * through trackEventWithCategory. Every label is read from string resources through the inherited
 * mContext at the moment of the call, so that context must be usable whenever any method runs.
 * Event methods share one category resource and pass null and 0 as the last two arguments. They
 * differ only in the action text, and a few of them append a value from the caller. The class
 * keeps no state of its own.
 */
package at.talvenex.subappassistance.root.telemedicine.analytics

import at.talvenex.android.analytics.AnalyticsHelperImpl
import at.talvenex.subappassistance.R

/**
 * Implements TelemedicineAnalyticsHelper on top of the shared AnalyticsHelperImpl, which supplies
 * mContext, trackPage and trackEventWithCategory used throughout.
 */
class TelemedicineAnalyticsHelperImpl : AnalyticsHelperImpl(), TelemedicineAnalyticsHelper {

    /**
     * Single path for screen views: the five screen methods in this class call this, so a change
     * here alters how the root, section detail, booking, country selection and summary screens are
     * reported. The nullable name is handed to trackPage unchanged.
     */
    override fun trackScreen(screenName: String?) {
        trackPage(screenName)
    }

    /**
     * The name is resolved through Resources.getString against the current configuration, so a
     * translated resource changes the reported screen name.
     */
    override fun trackRootScreen() {
        trackScreen(mContext.resources.getString(R.string.telemedicine__tracking_root_screen))
    }

    /**
     * Template for every event method below: the category is the
     * telemedicine__tracking_category_title text, the action is the method's own resource text,
     * and the remaining two arguments are always null and 0.
     */
    override fun trackPlayVideoStoppedPlaying() {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_video_stopped_playing),
            null,
            0
        )
    }

    override fun trackPlayVideoButtonClick() {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_play_video_button_clicked),
            null,
            0
        )
    }

    override fun trackAppointmentBookingButtonClick() {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_appointment_booking_button_clicked),
            null,
            0
        )
    }

    /**
     * Action is the resource text, a hyphen, then sectionTitle; for example, resource "item" and
     * title "Fees" give "item-Fees". Kotlin string concatenation renders a null title as the text
     * "null" ("item-null") instead of throwing.
     */
    override fun trackSectionItemClick(sectionTitle: String?) {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_section_item_clicked) + "-" + sectionTitle,
            null,
            0
        )
    }

    /**
     * Screen view reported after a section item is opened, which pairs with the click event above.
     */
    override fun trackSectionItemDetailScreen() {
        trackScreen(mContext.resources.getString(R.string.telemedicine__tracking_section_item_detail_screen))
    }

    override fun trackAppointmentBookingScreen() {
        trackScreen(mContext.resources.getString(R.string.telemedicine__tracking_appointment_booking_screen))
    }

    /**
     * The for-me, for-someone-else and relationship methods that follow differ only in the
     * resource chosen for the action text.
     */
    override fun trackAppointmentBookingOptionForMeClicked() {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_appointment_booking_option_for_me_selected),
            null,
            0
        )
    }

    override fun trackAppointmentBookingOptionForSomeoneElseClicked() {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_appointment_booking_option_for_someone_else_selected),
            null,
            0
        )
    }

    override fun trackAppointmentBookingOptionRelationshipWithProtectedHolderClicked() {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_appointment_booking_option_relationship_with_protected_holder_selected),
            null,
            0
        )
    }

    override fun trackAppointmentBookingOptionRelationshipWithProtectedHolderChildClicked() {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_appointment_booking_option_for_someone_else_child_selected),
            null,
            0
        )
    }

    override fun trackAppointmentBookingOptionRelationshipWithProtectedHolderPartnerClicked() {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_appointment_booking_option_for_someone_else_partner_selected),
            null,
            0
        )
    }

    override fun trackAppointmentBookingWhoIsProtectedClicked() {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_appointment_booking_who_is_protected_clicked),
            null,
            0
        )
    }

    /**
     * Records the tap that opens country selection; the screen view and the chosen country are
     * reported separately by the next two methods.
     */
    override fun trackAppointmentBookingCountrySelectionClicked() {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_appointment_booking_country_selection_clicked),
            null,
            0
        )
    }

    override fun trackAppointmentBookingCountrySelectionScreen() {
        trackScreen(mContext.resources.getString(R.string.telemedicine__tracking_country_selection_screen))
    }

    /**
     * Joins with a space, not the hyphen used for section items, so resource "country" and value
     * "X" give "country X". A null value likewise becomes "country null".
     */
    override fun trackAppointmentBookingCountrySelectionSelectedCountry(selectedCountry: String?) {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_country_selection_selected_country)
                    + " " + selectedCountry,
            null,
            0
        )
    }

    override fun trackAppointmentBookingBookAppointmentButtonClick() {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_appointment_booking_book_appointment_button_clicked),
            null,
            0
        )
    }

    /**
     * missingFields is non-null and appended as given. An empty string still leaves a trailing
     * space after the resource text.
     */
    override fun trackAppointmentBookingMissingFields(missingFields: String) {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_invalid_or_missing_fields) + " " + missingFields,
            null,
            0
        )
    }

    /**
     * The caller's requestData string is appended verbatim after a space, so its whole content
     * becomes part of the action text. Its length and format depend entirely on the caller.
     */
    override fun trackAppointmentBookingValidatedFields(requestData: String) {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_validated_request_fields) + " " +
                    requestData,
            null,
            0
        )
    }

    /**
     * Plain click event with a fixed action text and no caller data.
     */
    override fun trackAppointmentBookingMigrateButtonClicked() {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_booking_migrate_button_clicked),
            null,
            0
        )
    }

    /**
     * Screen view for the booking summary; its close button is reported as an event by the next
     * method.
     */
    override fun trackBookingSummaryScreen() {
        trackScreen(mContext.resources.getString(R.string.telemedicine__tracking_booking_summary_screen))
    }

    override fun trackBookingSummaryCloseButtonClicked() {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_booking_summary_close_button_clicked),
            null,
            0
        )
    }

    /**
     * The contact and cancel methods form a pair of fixed-text events, with no parameters.
     */
    override fun trackContactTALVENEXButtonClicked() {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_contact_talvenex_button_clicked),
            null,
            0
        )
    }

    override fun trackContactTALVENEXCancelButtonClicked() {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_contact_talvenex_cancel_button_clicked),
            null,
            0
        )
    }

    /**
     * Sends the resource text telemedicine__tracking_user_is_loggedin as the action text with no
     * caller data.
     */
    override fun trackUserLoggedIn() {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_user_is_loggedin),
            null,
            0
        )
    }

    override fun trackUserNoSchutzbriefActive() {
        trackEventWithCategory(
            mContext.resources.getString(R.string.telemedicine__tracking_category_title),
            mContext.resources.getString(R.string.telemedicine__tracking_user_is_loggedin),
            null,
            0
        )
    }
}
