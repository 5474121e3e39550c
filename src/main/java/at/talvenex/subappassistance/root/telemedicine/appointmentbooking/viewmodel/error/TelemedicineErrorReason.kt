/*
 * Lists the appointment booking failure reasons as singleton objects, plus one data class carrying
 * the ValidationFailReason. Because the class is sealed, a when expression over it, such as
 * telemedicineErrorMessage, must cover every subclass, so adding a reason forces every such
 * mapping to handle it.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.error

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.ValidationFailReason

sealed class TelemedicineErrorReason {
    object UnknownError : TelemedicineErrorReason()
    object ClientError : TelemedicineErrorReason()
    object ServerError : TelemedicineErrorReason()
    object NetworkError : TelemedicineErrorReason()
    object CreatePatientFailureApiResponse : TelemedicineErrorReason()
    object MigratePatientFailureApiResponse : TelemedicineErrorReason()
    object MigratePatientUserNotFound: TelemedicineErrorReason()
    object MigratePatientInvalidRequestBody : TelemedicineErrorReason()
    data class UserInfoValidationFailed(val reason: ValidationFailReason) : TelemedicineErrorReason()
    object ErrorLoadingUserInfo: TelemedicineErrorReason()
    object UserNotLoggedIn: TelemedicineErrorReason()
    object UserHasNoActiveProtectionLetterSubscription: TelemedicineErrorReason()
}
