/*
 * Runs the telemedicine appointment-booking form. It holds Compose-observable state for the UI to
 * read and reset: who the booking is for, their relation, country, phone and email, plus flags for
 * dialogs and navigation. Booking first validates the collected input. It then checks the user's
 * permission in viewModelScope and creates a patient from account data and form values on
 * Dispatchers.IO. Each outcome becomes a completion route, an error dialog, or a migration dialog
 * whose body can be sent to migratePatient. Each selection callback removes its own entry from
 * missingValidationInputFields, so error highlights clear as the user corrects them.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.talvenex.subappassistance.R
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelper
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.UseCase
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.CreatePatientResult
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.MigratePatientResult
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.PatientRequestBody
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.UserPermissionResult
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.domain.model.TelemedicineCountry
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.alertdialog.MigratePatientAlertDialog
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.alertdialog.error.AppointmentBookingErrorDialog
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.content.AppointmentBookingViewContent
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.error.TelemedicineErrorReason
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.event.AppointmentBookingEvent
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.state.PersonSelection
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.validator.MissingValidationField
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.validator.UserInputData
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.validator.UserInputValidator
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.validator.UserInputValidatorResult
import at.talvenex.subappassistance.userinfo.AssistanceUserInfoProvider
import com.zalroto.common.log.Log
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Context is held weakly and read only to resolve analytics strings. analyticsHelper is nullable,
 * so every tracking call becomes a no-op when it is absent.
 */
class TelemedicineAppointmentBookingViewModelImpl(
    private val context: WeakReference<Context>,
    override val content: AppointmentBookingViewContent,
    private val checkAppointmentBookingUserPermission: UseCase.CheckAppointmentBookingUserPermission,
    private val createPatient: UseCase.CreatePatient,
    private val migratePatient: UseCase.MigratePatient,
    private val assistanceUserInfoProvider: AssistanceUserInfoProvider,
    private val userInputValidator: UserInputValidator,
    private val analyticsHelper: TelemedicineAnalyticsHelper?
) : ViewModel(),
    TelemedicineAppointmentBookingViewModel {

    companion object {
        /**
         * The phone field is never left empty: this prefix is its initial value and the fallback
         * for any rejected input.
         */
        private const val PHONE_NUMBER_PREFIX_INITIAL_CHARACTER = "+"
        private const val TAG = "TelemedicineAppointmentBookingViewModelImpl"
    }

    /**
     * Holds a one-shot navigation request. It stays set until the UI calls
     * navigationEventIsHandled, which resets it to null.
     */
    override var navigationEvent by mutableStateOf<AppointmentBookingEvent?>(null)
    /**
     * A non-null value means an error dialog is showing. showErrorDialog sets it and
     * hideErrorDialog clears it.
     */
    override var errorDialog by mutableStateOf<AppointmentBookingErrorDialog?>(null)
    override var isLoadingDialogVisible by mutableStateOf(false)
    /**
     * Set when patient creation reports InvalidRequestBody. It keeps the request body so a
     * migration can be attempted with the same data.
     */
    override var migratePatientDialog by mutableStateOf<MigratePatientAlertDialog?>(null)
    override var isPersonRelationDialogVisible by mutableStateOf(false)
    override var userEmail: String? by mutableStateOf(null)
    override var userPhoneNumber by mutableStateOf(PHONE_NUMBER_PREFIX_INITIAL_CHARACTER)
    override var personSelection by mutableStateOf<PersonSelection?>(null)
    override var personRelation by mutableStateOf<PersonSelection.PersonRelation?>(null)
    /**
     * Null means no booking attempt has been validated yet, which is different from an empty list.
     * The removal helpers keep null as null, so fields are only listed after bookAppointment has
     * run validation.
     */
    override var missingValidationInputFields by mutableStateOf<List<MissingValidationField>?>(null)

    /**
     * Filled only from the provider's user info. The UI has no setter for it, yet validation still
     * requires it.
     */
    private var userDateOfBirth: String? = null

    /**
     * The code is what gets validated and sent in the request. The name is used only in the
     * analytics text built by trackValidatedFields.
     */
    private var selectedCountryCode: String? = null
    private var selectedCountryName: String? = null

    /**
     * The user-info lookup starts when the ViewModel is created, so email, phone and date of birth
     * are pre-filled before the user edits anything.
     */
    init {
        loadUserInfo()
    }

    override fun navigationEventIsHandled() {
        navigationEvent = null
    }

    override fun hideErrorDialog() {
        errorDialog = null
    }

    private fun showLoadingDialog() {
        isLoadingDialogVisible = true
    }

    override fun hideLoadingDialog() {
        isLoadingDialogVisible = false
    }

    override fun hidePatientMigrationDialog() {
        migratePatientDialog = null
    }

    override fun hidePersonRelationDialog() {
        isPersonRelationDialogVisible = false
    }

    /**
     * Each field is overwritten only when the provider returns a non-null value for it, so missing
     * data keeps the defaults. A stored phone number that the validator rejects is replaced by the
     * bare prefix rather than shown as is.
     */
    private fun loadUserInfo() {
        assistanceUserInfoProvider.userInfo { userInfoData ->
            userInfoData?.dateOfBirth?.let { userDateOfBirth = it }
            userInfoData?.email?.let { userEmail = it }
            userInfoData?.phone?.let {
                userPhoneNumber = if (!userInputValidator.isUserPhoneNumberValid(it))
                    PHONE_NUMBER_PREFIX_INITIAL_CHARACTER else it
            }
        }
    }

    /**
     * Stores the choice and tracks it. Choosing MySelf also clears any relation chosen earlier,
     * because a relation only applies to someone else.
     */
    override fun selectPerson(state: PersonSelection) {
        personSelection = state
        if (personSelection == PersonSelection.MySelf) {
            analyticsHelper?.trackAppointmentBookingOptionForMeClicked()
            // Once the option MySelf is selected, we can reset the personRelation's choice
            personRelation = null
        } else if (personSelection == PersonSelection.Other) {
            analyticsHelper?.trackAppointmentBookingOptionForSomeoneElseClicked()
        }
        // Rebuilds the list without PersonSelection so Compose sees a new value. remove drops only
        // the first matching entry, and a null list stays null.
        missingValidationInputFields = missingValidationInputFields?.let {
            val currentMissingValidationFields = mutableListOf<MissingValidationField>()
            currentMissingValidationFields.addAll(it)
            currentMissingValidationFields.remove(MissingValidationField.PersonSelection)
            currentMissingValidationFields.toList()
        }
    }

    /**
     * Only opens the relation dialog. The chosen value comes back through onSelectPersonRelation.
     */
    override fun selectPersonRelation() {
        analyticsHelper?.trackAppointmentBookingOptionRelationshipWithProtectedHolderClicked()
        isPersonRelationDialogVisible = true
    }

    /**
     * Stores the relation, tracks which one was chosen, and clears the PersonRelation highlight
     * the same way selectPerson clears its own.
     */
    override fun onSelectPersonRelation(relation: PersonSelection.PersonRelation) {
        personRelation = relation
        if (personRelation == PersonSelection.PersonRelation.Child) {
            analyticsHelper?.trackAppointmentBookingOptionRelationshipWithProtectedHolderChildClicked()
        } else if (personRelation == PersonSelection.PersonRelation.PartnerInTheSameHouseHold) {
            analyticsHelper?.trackAppointmentBookingOptionRelationshipWithProtectedHolderPartnerClicked()
        }
        missingValidationInputFields = missingValidationInputFields?.let {
            val currentMissingValidationFields = mutableListOf<MissingValidationField>()
            currentMissingValidationFields.addAll(it)
            currentMissingValidationFields.remove(MissingValidationField.PersonRelation)
            currentMissingValidationFields.toList()
        }
    }

    /**
     * Asks the UI to open the country picker. Its result is expected back through onSelectCountry.
     */
    override fun selectCountry() {
        analyticsHelper?.trackAppointmentBookingCountrySelectionClicked()
        navigationEvent =
            AppointmentBookingEvent.NavigateToSelectCountryView("telemedicineSelectCountryView")
    }

    /**
     * Both values are stored even when they are invalid. The Country highlight is cleared only if
     * the validator accepts the code; for example, a null code leaves Country marked.
     */
    override fun onSelectCountry(countryName: String?, countryCode: String?) {
        selectedCountryName = countryName
        selectedCountryCode = countryCode
        if (userInputValidator.isUserCountryCodeValid(countryCode)) {
            missingValidationInputFields = missingValidationInputFields?.let {
                val currentMissingValidationFields = mutableListOf<MissingValidationField>()
                currentMissingValidationFields.addAll(it)
                currentMissingValidationFields.remove(MissingValidationField.Country)
                currentMissingValidationFields.toList()
            }
        }
    }

    /**
     * The four texts are placed unencoded into the route as separate path segments. Each argument
     * therefore maps to one segment only if it contains no slash.
     */
    override fun showSectionItemDetail(
        title: String,
        titleDescription: String,
        content: String,
        contentDescription: String
    ) {
        analyticsHelper?.trackAppointmentBookingWhoIsProtectedClicked()
        val path =
            "telemedicineSectionItemDetails/$title/$titleDescription/$content/$contentDescription"
        navigationEvent = AppointmentBookingEvent.NavigateToSectionItemDetailView(path)
    }

    /**
     * Only input that still starts with the prefix is kept. For example, "+4366" stays "+4366",
     * while "4366" or "" both become "+". This means deleting the prefix just resets the field.
     */
    override fun onPhoneNumberChange(number: String) {
        userPhoneNumber =
            if (number.isNotEmpty() && number.startsWith(PHONE_NUMBER_PREFIX_INITIAL_CHARACTER)) {
                number
            } else PHONE_NUMBER_PREFIX_INITIAL_CHARACTER

        // Only PhoneNumberNotValid is cleared here. A PhoneNumber entry stays until the next
        // validation replaces the whole list.
        if (userInputValidator.isUserPhoneNumberValid(userPhoneNumber)) {
            missingValidationInputFields = missingValidationInputFields?.let {
                val currentMissingValidationFields = mutableListOf<MissingValidationField>()
                currentMissingValidationFields.addAll(it)
                currentMissingValidationFields.remove(MissingValidationField.PhoneNumberNotValid)
                currentMissingValidationFields.toList()
            }
        }
    }

    /**
     * The loader is shown before validation and hidden again on invalid input. On valid input it
     * stays visible across the coroutines until a result handler hides it. The selectedCountry
     * parameter is not read; the country comes from the validated selectedCountryCode.
     */
    override fun bookAppointment(selectedCountry: TelemedicineCountry?) {
        analyticsHelper?.trackAppointmentBookingBookAppointmentButtonClick()
        showLoadingDialog()
        val validationResult = validateUserInput()
        // Invalid input replaces the whole missing-field list with the validator's result, then
        // reports it to analytics. Nothing is sent to the network in this case.
        if (validationResult is UserInputValidatorResult.InvalidUserInput) {
            hideLoadingDialog()
            missingValidationInputFields = validationResult.fields
            trackMissingValidationFields(validationResult.fields)
            return
        }

        // The smart cast exposes the validated date of birth, country code and phone number. These
        // are passed on so the request uses exactly the values that passed validation.
        if(validationResult is UserInputValidatorResult.ValidUserInput){
            viewModelScope.launch {
                handleUserPermissionResult(
                    checkAppointmentBookingUserPermission(),
                    validationResult.dateOfBirth,
                    validationResult.countryCode,
                    validationResult.phoneNumber
                )
            }
        }
    }

    /**
     * Takes a snapshot of the current form state. Changes made after this call do not affect the
     * booking already in progress.
     */
    private fun validateUserInput()= userInputValidator.validateUserInput(
        UserInputData(
            personSelection,
            personRelation,
            selectedCountryCode,
            userDateOfBirth,
            userEmail,
            userPhoneNumber
        )
    )

    /**
     * Checks the permission result in order. Each failure case logs, hides the loader, shows its
     * matching error dialog and returns. Only UserPermissionGranted goes on to create the patient.
     */
    private fun handleUserPermissionResult(
        userPermissionResult: UserPermissionResult,
        userDateOfBirth: String,
        countryCode: String,
        userPhoneNumber: String
    ) {
        if (userPermissionResult is UserPermissionResult.ErrorLoadingUserInfo) {
            Log.d(TAG, "handleCreatePatientResult: ErrorLoadingUserInfo")
            hideLoadingDialog()
            showErrorDialog(TelemedicineErrorReason.ErrorLoadingUserInfo)
            return
        }

        if (userPermissionResult == UserPermissionResult.UserHasNoActiveProtectionLetterSubscription) {
            Log.d(TAG, "handleCreatePatientResult: UserHasNoActiveProtectionLetterSubscription")
            hideLoadingDialog()
            showErrorDialog(TelemedicineErrorReason.UserHasNoActiveProtectionLetterSubscription)
            return
        }

        // The log records only the class name of the failure reason. The full reason is passed
        // into the error dialog.
        if (userPermissionResult is UserPermissionResult.UserInfoValidationFailed) {
            Log.d(
                TAG,
                "handleCreatePatientResult: [UserInfoValidationFailed - ${userPermissionResult.reason::class.simpleName}]"
            )
            hideLoadingDialog()
            showErrorDialog(TelemedicineErrorReason.UserInfoValidationFailed(userPermissionResult.reason))
            return
        }

        if (userPermissionResult == UserPermissionResult.UserNotLoggedIn) {
            Log.d(TAG, "handleCreatePatientResult: UserNotLoggedIn")
            hideLoadingDialog()
            showErrorDialog(TelemedicineErrorReason.UserNotLoggedIn)
            return
        }

        // Patient creation runs in a second coroutine on Dispatchers.IO. The request combines
        // account data (email, names, club card number) with the validated form values (date of
        // birth, phone, country).
        if (userPermissionResult is UserPermissionResult.UserPermissionGranted) {
            Log.d(TAG, "handleCreatePatientResult: UserPermissionGranted")
            viewModelScope.launch(Dispatchers.IO) {
                val user = userPermissionResult.userInfo
                val patient = PatientRequestBody(
                    email = user.email,
                    DOB = userDateOfBirth,
                    firstName = user.firstName,
                    lastName = user.lastName,
                    clubcardNumber = user.clubCardNumber,
                    phone = userPhoneNumber,
                    country = countryCode
                )
                // The same body is passed along with the result so the handlers can build the
                // completion route or a migration dialog from it.
                handleCreatePatientResult(createPatient(patient), patient)
            }
        }
    }

    /**
     * Success and PatientExists are handled the same way. Both track the validated fields and
     * navigate to completion with the request's email as the final route segment. Every other
     * result hides the loader and shows an error dialog, except InvalidRequestBody.
     */
    private fun handleCreatePatientResult(
        createPatientResult: CreatePatientResult,
        patientRequestBody: PatientRequestBody
    ) {
        if (createPatientResult == CreatePatientResult.Success) {
            Log.d(TAG, "handleCreatePatientResult: Success")
            trackValidatedFields()
            hideLoadingDialog()
            navigationEvent =
                AppointmentBookingEvent.NavigateToAppointmentBookingCompletion(
                    "telemedicineAppointmentBookingCompletion/${patientRequestBody.email}"
                )
            return
        }

        if (createPatientResult == CreatePatientResult.PatientExists) {
            Log.d(TAG, "handleCreatePatientResult: PatientExists")
            trackValidatedFields()
            hideLoadingDialog()
            navigationEvent =
                AppointmentBookingEvent.NavigateToAppointmentBookingCompletion(
                    "telemedicineAppointmentBookingCompletion/${patientRequestBody.email}"
                )
            return
        }

        if (createPatientResult == CreatePatientResult.Failure) {
            Log.d(TAG, "handleCreatePatientResult: Failure")
            hideLoadingDialog()
            showErrorDialog(TelemedicineErrorReason.CreatePatientFailureApiResponse)
            return
        }

        // Instead of an error, this result offers a patient migration. The rejected body is stored
        // in the dialog so migratePatient can reuse it unchanged.
        if (createPatientResult == CreatePatientResult.InvalidRequestBody) {
            hideLoadingDialog()
            migratePatientDialog = MigratePatientAlertDialog(patientRequestBody)
            return
        }

        if (createPatientResult == CreatePatientResult.ClientError) {
            Log.d(TAG, "handleCreatePatientResult: ClientError")
            hideLoadingDialog()
            showErrorDialog(TelemedicineErrorReason.ClientError)
            return
        }

        if (createPatientResult == CreatePatientResult.NetworkError) {
            Log.d(TAG, "handleCreatePatientResult: NetworkError")
            hideLoadingDialog()
            showErrorDialog(TelemedicineErrorReason.NetworkError)
            return
        }

        if (createPatientResult == CreatePatientResult.ServerError) {
            Log.d(TAG, "handleCreatePatientResult: ServerError")
            hideLoadingDialog()
            showErrorDialog(TelemedicineErrorReason.ServerError)
            return
        }

        if (createPatientResult == CreatePatientResult.UnknownError) {
            Log.d(TAG, "handleCreatePatientResult: UnknownError")
            hideLoadingDialog()
            showErrorDialog(TelemedicineErrorReason.UnknownError)
            return
        }
    }

    /**
     * Accepts a request body such as the one held by migratePatientDialog. It shows the loader
     * again and runs the migration on Dispatchers.IO, and the result handler hides the loader.
     */
    override fun migratePatient(patientRequestBody: PatientRequestBody) {
        analyticsHelper?.trackAppointmentBookingMigrateButtonClicked()
        showLoadingDialog()
        viewModelScope.launch(Dispatchers.IO) {
            val migratePatientResult = migratePatient.invoke(patientRequestBody)
            Log.d(TAG, "Migrate patient result: $migratePatientResult")
            handlePatientMigrationResult(migratePatientResult, patientRequestBody.email)
        }
    }

    /**
     * Success and UserAlreadyInRightGroup both navigate to completion using the email passed in.
     * Failure, UserNotFound and InvalidRequestBody get reasons specific to migration. ClientError,
     * NetworkError, ServerError and UnknownError reuse the same reasons as patient creation.
     */
    private fun handlePatientMigrationResult(
        result: MigratePatientResult,
        userEmail: String
    ) {
        if (result == MigratePatientResult.Success) {
            Log.d(TAG, "handlePatientMigrationResult: Success")
            hideLoadingDialog()
            navigationEvent =
                AppointmentBookingEvent.NavigateToAppointmentBookingCompletion(
                    "telemedicineAppointmentBookingCompletion/${userEmail}"
                )
            return
        }
        if (result == MigratePatientResult.UserAlreadyInRightGroup) {
            Log.d(TAG, "handlePatientMigrationResult: UserAlreadyInRightGroup")
            hideLoadingDialog()
            navigationEvent =
                AppointmentBookingEvent.NavigateToAppointmentBookingCompletion(
                    "telemedicineAppointmentBookingCompletion/${userEmail}"
                )
            return
        }
        if (result == MigratePatientResult.Failure) {
            Log.d(TAG, "handlePatientMigrationResult: Failure")
            hideLoadingDialog()
            showErrorDialog(TelemedicineErrorReason.MigratePatientFailureApiResponse)
            return
        }

        if (result == MigratePatientResult.UserNotFound) {
            Log.d(TAG, "handlePatientMigrationResult: UserNotFound")
            hideLoadingDialog()
            showErrorDialog(TelemedicineErrorReason.MigratePatientUserNotFound)
            return
        }

        if (result == MigratePatientResult.InvalidRequestBody) {
            Log.d(TAG, "handlePatientMigrationResult: InvalidRequestBody")
            hideLoadingDialog()
            showErrorDialog(TelemedicineErrorReason.MigratePatientInvalidRequestBody)
            return
        }

        if (result == MigratePatientResult.ClientError) {
            Log.d(TAG, "handlePatientMigrationResult: ClientError")
            hideLoadingDialog()
            showErrorDialog(TelemedicineErrorReason.ClientError)
            return
        }

        if (result == MigratePatientResult.NetworkError) {
            Log.d(TAG, "handlePatientMigrationResult: NetworkError")
            hideLoadingDialog()
            showErrorDialog(TelemedicineErrorReason.NetworkError)
            return
        }

        if (result == MigratePatientResult.ServerError) {
            Log.d(TAG, "handlePatientMigrationResult: ServerError")
            hideLoadingDialog()
            showErrorDialog(TelemedicineErrorReason.ServerError)
            return
        }

        if (result == MigratePatientResult.UnknownError) {
            Log.d(TAG, "handlePatientMigrationResult: UnknownError")
            hideLoadingDialog()
            showErrorDialog(TelemedicineErrorReason.UnknownError)
            return
        }
    }

    private fun showErrorDialog(reason: TelemedicineErrorReason) {
        errorDialog = AppointmentBookingErrorDialog(reason)
    }

    /**
     * Builds one analytics string from the choices that passed validation. For example, MySelf
     * with no relation and the country "Austria" gives the for-me text, then ", ", the country
     * title text, and ": Austria".
     */
    private fun trackValidatedFields() {
        val trackString = StringBuilder()

        if (personSelection == PersonSelection.MySelf) {
            trackString.append(context.get()?.resources?.getString(R.string.telemedicine__appointment_booking_option_for_me))
        } else if (personSelection == PersonSelection.Other) {
            trackString.append(context.get()?.resources?.getString(R.string.telemedicine__appointment_booking_option_for_another_person))
        }

        // The relation part is added only when a relation is set. Because selectPerson(MySelf)
        // clears the relation, it normally appears only for Other.
        personRelation?.let { personRelation ->
            when (personRelation) {
                PersonSelection.PersonRelation.Child -> {
                    trackString.append(", ")
                    trackString.append(context.get()?.resources?.getString(R.string.telemedicine__appointment_booking_person_relation_child))
                }

                PersonSelection.PersonRelation.PartnerInTheSameHouseHold -> {
                    trackString.append(", ")
                    trackString.append(context.get()?.resources?.getString(R.string.telemedicine__appointment_booking_person_relation_partner_in_household))
                }
            }
        }

        // The country is written as the localized title followed by the raw country name the
        // picker returned.
        selectedCountryName?.let {
            trackString.append(", ")
            trackString.append(context.get()?.resources?.getString(R.string.telemedicine__appointment_booking_select_country_title))
            trackString.append(": $it")
        }
        analyticsHelper?.trackAppointmentBookingValidatedFields(trackString.toString())
    }

    /**
     * Joins the localized label of each missing field in list order, putting ", " after every
     * entry. For example, [Country, Email] becomes "<country label>, <email label>, " before the
     * trim below.
     */
    private fun trackMissingValidationFields(validationFields: List<MissingValidationField>) {
        val trackString = StringBuilder()
        validationFields.forEach {
            when (it) {
                MissingValidationField.PersonSelection -> {
                    trackString.append(
                        context.get()?.resources?.getString(
                            R.string.telemedicine__tracking_missing_validation_field_person_selection
                        )
                    )
                }

                MissingValidationField.PersonRelation -> {
                    trackString.append(
                        context.get()?.resources?.getString(
                            R.string.telemedicine__tracking_missing_validation_field_person_relation
                        )
                    )
                }

                MissingValidationField.Country -> {
                    trackString.append(
                        context.get()?.resources?.getString(
                            R.string.telemedicine__tracking_missing_validation_field_country
                        )
                    )
                }

                MissingValidationField.DateOfBirth -> {
                    trackString.append(
                        context.get()?.resources?.getString(
                            R.string.telemedicine__tracking_missing_validation_field_date_of_birth
                        )
                    )
                }

                MissingValidationField.Email -> {
                    trackString.append(
                        context.get()?.resources?.getString(
                            R.string.telemedicine__tracking_missing_validation_field_email
                        )
                    )
                }

                MissingValidationField.InvalidDateOfBirthFormat -> {
                    trackString.append(
                        context.get()?.resources?.getString(
                            R.string.telemedicine__tracking_missing_validation_field_date_of_birth_not_valid
                        )
                    )
                }

                MissingValidationField.PhoneNumber -> {
                    trackString.append(
                        context.get()?.resources?.getString(
                            R.string.telemedicine__tracking_missing_validation_field_phone_number
                        )
                    )
                }

                MissingValidationField.PhoneNumberNotValid -> {
                    trackString.append(
                        context.get()?.resources?.getString(
                            R.string.telemedicine__tracking_missing_validation_field_phone_number_not_valid
                        )
                    )
                }
            }
            trackString.append(", ")
        }
        // Removes the separator left after the last entry. An empty list leaves an empty string,
        // which is still sent to analytics.
        if (trackString.endsWith(", ")) {
            trackString.setLength(trackString.length - 2)
        }
        analyticsHelper?.trackAppointmentBookingMissingFields(trackString.toString())
    }

    /**
     * Called by the UI to record a screen view. This ViewModel does not call it itself.
     */
    override fun trackAppointmentBookingScreen() {
        analyticsHelper?.trackAppointmentBookingScreen()
    }
}
