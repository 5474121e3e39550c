/*
 * Maps each TelemedicineErrorReason to localized message text during composition, resolving
 * strings with stringResource so they follow the current configuration. Most reasons share the
 * default booking error message, while server, network, not-logged-in and missing-subscription
 * reasons get their own strings. A validation failure builds a composite message from three
 * resources, and inputValidationReasonText supplies the name of the field that failed.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import at.talvenex.subappassistance.R
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.ValidationFailReason

/**
 * Callable only from a composable because stringResource reads the current Context; the when has
 * no else branch, so a new TelemedicineErrorReason subclass without a branch here fails to
 * compile.
 */
@Composable
fun telemedicineErrorMessage(reason: TelemedicineErrorReason) = when(reason) {
    // Unknown and client errors, and the create and migrate patient failures below, all resolve to
    // this same default text, so the user sees no difference between them.
    TelemedicineErrorReason.UnknownError -> stringResource(R.string.telemedicine__appointment_booking_default_error_message)
    TelemedicineErrorReason.ClientError -> stringResource(R.string.telemedicine__appointment_booking_default_error_message)
    TelemedicineErrorReason.ServerError -> stringResource(R.string.telemedicine__appointment_booking_server_error_message)
    TelemedicineErrorReason.NetworkError -> stringResource(R.string.talvenex__generic_network_error_message)
    TelemedicineErrorReason.CreatePatientFailureApiResponse -> stringResource(R.string.telemedicine__appointment_booking_default_error_message)
    TelemedicineErrorReason.MigratePatientFailureApiResponse -> stringResource(R.string.telemedicine__appointment_booking_default_error_message)
    TelemedicineErrorReason.MigratePatientUserNotFound -> stringResource(R.string.telemedicine__appointment_booking_default_error_message)
    TelemedicineErrorReason.MigratePatientInvalidRequestBody -> stringResource(R.string.telemedicine__appointment_booking_default_error_message)
    TelemedicineErrorReason.ErrorLoadingUserInfo -> stringResource(R.string.telemedicine__appointment_booking_default_error_message)
    TelemedicineErrorReason.UserNotLoggedIn -> stringResource(R.string.telemedicine__appointment_booking_user_not_logged_in_alert_message)
    TelemedicineErrorReason.UserHasNoActiveProtectionLetterSubscription -> stringResource(R.string.telemedicine__appointment_booking_user_has_no_active_schutzbrief_dialog_title)
    is TelemedicineErrorReason.UserInfoValidationFailed ->
        stringResource(R.string.telemedicine__appointment_booking_default_error_message) +
                "\n" +
                stringResource(R.string.telemedicine__appointment_booking_invalid_data_message) +
                " " +
                inputValidationReasonText(reason.reason)
}

/**
 * Returns the localized name of the field that failed validation. For a DateOfBirth failure the
 * caller's message becomes the default error text, a newline, the invalid-data text, a space, then
 * this date-of-birth text.
 */
@Composable
private fun inputValidationReasonText(reason: ValidationFailReason) = when (reason) {
    ValidationFailReason.Email -> stringResource(R.string.telemedicine__appointment_booking_email_text)
    ValidationFailReason.FirstName -> stringResource(R.string.telemedicine__appointment_booking_first_name_text)
    ValidationFailReason.LastName -> stringResource(R.string.telemedicine__appointment_booking_last_name_text)
    ValidationFailReason.DateOfBirth -> stringResource(R.string.telemedicine__appointment_booking_date_of_birth_text)
    ValidationFailReason.ClubCardNumber ->  stringResource(R.string.telemedicine__appointment_booking_clubcard_number_text)
}
