/*
 * Declares the contract between the appointment booking screen and its state holder. It covers
 * fixed view content, the visibility of the loading, error, person-relation and patient-migration
 * dialogs, the user's contact data, the chosen person and relation, validation results and a
 * pending navigation event. Most of these states come with a method that hides or clears them. The
 * actions cover selecting a person, a relation and a country, editing the phone number, booking,
 * migrating a patient and analytics tracking.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.PatientRequestBody
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.domain.model.TelemedicineCountry
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.alertdialog.MigratePatientAlertDialog
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.alertdialog.error.AppointmentBookingErrorDialog
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.content.AppointmentBookingViewContent
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.event.AppointmentBookingEvent
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.state.PersonSelection
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.validator.MissingValidationField

interface TelemedicineAppointmentBookingViewModel {

    val content: AppointmentBookingViewContent

    val isLoadingDialogVisible: Boolean
    fun hideLoadingDialog()

    val errorDialog: AppointmentBookingErrorDialog?
    fun hideErrorDialog()
    fun showSectionItemDetail(
        title: String,
        titleDescription: String,
        content: String,
        contentDescription: String
    )

    val userEmail: String?
    val userPhoneNumber: String

    val personSelection: PersonSelection?
    val personRelation: PersonSelection.PersonRelation?

    fun selectPerson(state: PersonSelection)

    val isPersonRelationDialogVisible: Boolean
    fun selectPersonRelation()
    fun onSelectPersonRelation(relation: PersonSelection.PersonRelation)
    fun hidePersonRelationDialog()

    fun selectCountry()
    /**
     * Both arguments are nullable, so implementations have to accept a country result with either
     * part absent.
     */
    fun onSelectCountry(countryName: String?, countryCode: String?)

    fun onPhoneNumberChange(number: String)

    val navigationEvent: AppointmentBookingEvent?
    fun navigationEventIsHandled()

    /**
     * The chosen country is passed in here, and may be null, because this interface exposes no
     * selected-country property.
     */
    fun bookAppointment(selectedCountry: TelemedicineCountry?)

    fun trackAppointmentBookingScreen()

    val missingValidationInputFields: List<MissingValidationField>?

    val migratePatientDialog: MigratePatientAlertDialog?
    fun hidePatientMigrationDialog()
    fun migratePatient(patientRequestBody: PatientRequestBody)
}
