/*
 * Declares the analytics events of the telemedicine flow: screen views, clicks in the appointment
 * booking form and its country picker, the booking summary, video playback, login state and
 * contact buttons. Callers report each event by calling the matching method, and only a few
 * methods carry a string payload.
 */
package at.talvenex.subappassistance.root.telemedicine.analytics

interface TelemedicineAnalyticsHelper {

    fun trackScreen(screenName: String?)

    fun trackUserLoggedIn()

    fun trackUserNoSchutzbriefActive()

    fun trackSectionItemClick(sectionTitle: String?)

    fun trackRootScreen()

    fun trackSectionItemDetailScreen()

    fun trackPlayVideoButtonClick()

    fun trackPlayVideoStoppedPlaying()

    fun trackAppointmentBookingScreen()

    fun trackAppointmentBookingOptionForMeClicked()

    fun trackAppointmentBookingOptionForSomeoneElseClicked()

    fun trackAppointmentBookingOptionRelationshipWithProtectedHolderClicked()

    fun trackAppointmentBookingOptionRelationshipWithProtectedHolderChildClicked()

    fun trackAppointmentBookingOptionRelationshipWithProtectedHolderPartnerClicked()

    fun trackAppointmentBookingWhoIsProtectedClicked()

    /**
     * Both booking field reports take a single string rather than a structure, so callers must
     * flatten the data first.
     */
    fun trackAppointmentBookingValidatedFields(requestData: String)

    fun trackAppointmentBookingMissingFields(missingFields: String)

    fun trackAppointmentBookingBookAppointmentButtonClick()

    fun trackAppointmentBookingCountrySelectionClicked()

    /**
     * The selected country may be null, as may the section title and screen name above.
     */
    fun trackAppointmentBookingCountrySelectionSelectedCountry(selectedCountry: String?)

    fun trackAppointmentBookingCountrySelectionScreen()

    fun trackBookingSummaryScreen()

    fun trackBookingSummaryCloseButtonClicked()

    fun trackContactTALVENEXButtonClicked()

    fun trackAppointmentBookingButtonClick()

    fun trackAppointmentBookingMigrateButtonClicked()

    fun trackContactTALVENEXCancelButtonClicked()
}
