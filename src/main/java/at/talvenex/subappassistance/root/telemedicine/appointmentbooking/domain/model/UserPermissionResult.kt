/*
 * Models every outcome of the appointment booking permission check as a sealed hierarchy, so
 * callers can match all cases exhaustively with when.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model

sealed class UserPermissionResult {

    object UserNotLoggedIn : UserPermissionResult()

    object UserHasNoActiveProtectionLetterSubscription : UserPermissionResult()

    data class ErrorLoadingUserInfo(val exception: Exception) : UserPermissionResult()

    data class UserInfoValidationFailed(
        val reason: ValidationFailReason,
    ) : UserPermissionResult()

    data class UserPermissionGranted(
        val userInfo: UserInfo,
    ) : UserPermissionResult()

    /**
     * All five fields are non-null; the checker builds a UserInfo only after each value has passed
     * its own null check.
     */
    data class UserInfo(
        val email: String,
        val firstName: String,
        val lastName: String,
        val dateOfBirth: String,
        val clubCardNumber: String,
    )

}
