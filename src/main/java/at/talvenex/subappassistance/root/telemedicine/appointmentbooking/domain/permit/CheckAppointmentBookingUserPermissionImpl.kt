/*
 * Decides whether the current user may book a telemedicine appointment and returns a
 * UserPermissionResult instead of throwing. invoke runs its checks in a fixed order:
 * authentication, then loading the profile through the provider's callback, then the protection
 * letter subscription, then validateUserInfo for the required fields. userInfo bridges the
 * callback into a suspend call. The first failing step decides the result.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.permit

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.UseCase
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.UserPermissionResult
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.domain.model.ValidationFailReason
import at.talvenex.subappassistance.userinfo.AssistanceUserInfo
import at.talvenex.subappassistance.userinfo.AssistanceUserInfoProvider
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine

internal class CheckAppointmentBookingUserPermissionImpl(
    private val userInfoProvider: AssistanceUserInfoProvider,
) : UseCase.CheckAppointmentBookingUserPermission {

    /**
     * Later steps never run once an earlier one returns. A logged-out user never triggers a
     * profile load, and a user without the subscription gets that result even if fields are
     * missing.
     */
    override suspend fun invoke(): UserPermissionResult {
        if (!userInfoProvider.isUserAuthenticated()) {
            return UserPermissionResult.UserNotLoggedIn
        }

        // A null from the provider arrives as CancellationException and is returned as
        // ErrorLoadingUserInfo instead of thrown; cancellation of this coroutine is rethrown.
        val userInfo = try {
            userInfo()
        } catch (e: CancellationException) {
            currentCoroutineContext().ensureActive()
            return UserPermissionResult.ErrorLoadingUserInfo(e)
        }

        if (userInfo == null) {
            return UserPermissionResult.ErrorLoadingUserInfo(Exception("Failed to load user info. UserInfo is null."))
        }

        if (!userInfo.hasActiveProtectionLetterSubscription) {
            return UserPermissionResult.UserHasNoActiveProtectionLetterSubscription
        }

        return validateUserInfo(userInfo)
    }

    /**
     * Wraps the callback API in a cancellable continuation. A non-null profile resumes it only
     * while the continuation is still active, and null resumes it with an exception instead of a
     * value.
     */
    private suspend fun userInfo(): AssistanceUserInfo? = suspendCancellableCoroutine {
        userInfoProvider.userInfo { userInfo ->
            if (userInfo != null) {
                if (it.isActive) {
                    it.resume(userInfo)
                }
            } else {
                it.resumeWithException(CancellationException("Operation is cancelled."))
            }
        }
    }

    /**
     * Only null counts as missing, so an empty string passes. Fields are tested in a fixed order
     * and the first null decides: with both email and lastName null, the reason is Email.
     */
    private fun validateUserInfo(userInfo: AssistanceUserInfo): UserPermissionResult {
        val email = userInfo.email
            ?: return UserPermissionResult.UserInfoValidationFailed(ValidationFailReason.Email)

        val firstName = userInfo.firstName
            ?: return UserPermissionResult.UserInfoValidationFailed(ValidationFailReason.FirstName)

        val lastName = userInfo.lastName
            ?: return UserPermissionResult.UserInfoValidationFailed(ValidationFailReason.LastName)

        val dateOfBirth = userInfo.dateOfBirth
            ?: return UserPermissionResult.UserInfoValidationFailed(ValidationFailReason.DateOfBirth)

        val clubCardNumber = userInfo.clubCardNumber
            ?: return UserPermissionResult.UserInfoValidationFailed(ValidationFailReason.ClubCardNumber)

        return UserPermissionResult.UserPermissionGranted(
            UserPermissionResult.UserInfo(
                email,
                firstName,
                lastName,
                dateOfBirth,
                clubCardNumber
            )
        )
    }
}
