/*
 * Holds the start-booking screen's state as Compose snapshot state, so UI that reads the exposed
 * properties recomposes when they change. startAppointmentBooking and a successful login both lead
 * to handleUserLoggedInState. That method asks the user-info provider for the current info, then
 * either posts a navigation event or raises the missing-subscription dialog. The UI must clear a
 * consumed event through navigationEventIsHandled. The activity is held weakly, so login and
 * dialing silently do nothing once it is gone.
 */
package at.talvenex.subappassistance.root.telemedicine.startappointment.viewmodel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import at.talvenex.subappassistance.root.telemedicine.analytics.TelemedicineAnalyticsHelper
import at.talvenex.subappassistance.root.telemedicine.startappointment.event.StartAppointmentBookingEvent
import at.talvenex.subappassistance.userinfo.AssistanceUserInfoProvider
import java.lang.ref.WeakReference

class StartAppointmentBookingViewModelImpl(
    private val activity: WeakReference<Activity?>,
    private val assistanceUserInfoProvider: AssistanceUserInfoProvider,
    private val analyticsHelper: TelemedicineAnalyticsHelper?,
) : ViewModel(),
    StartAppointmentBookingViewModel {

    companion object {
        /**
         * Number handed to the dialer in contactTALVENEX.
         */
        private const val CONTACT_NUMBER = "+43 1 555 01 00"
    }

    private val navigationEventState: MutableState<StartAppointmentBookingEvent?> = mutableStateOf(null)
    private val showNotLoggedInDialogState: MutableState<Boolean> = mutableStateOf(false)
    private val showNoProtectionLetterSubscriptionDialogState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * These properties delegate to the MutableState fields above, so assigning a property and
     * writing the matching state value change the same storage.
     */
    override var navigationEvent: StartAppointmentBookingEvent? by navigationEventState
    override var showNotLoggedInDialog: Boolean by showNotLoggedInDialogState
    override var showNoProtectionLetterSubscriptionDialog: Boolean by showNoProtectionLetterSubscriptionDialogState

    override fun navigationEventIsHandled() {
        navigationEventState.value = null
    }

    override fun startAppointmentBooking() {
        analyticsHelper?.trackAppointmentBookingButtonClick()
        // Logged-out users get the login dialog instead of the subscription check.
        if (assistanceUserInfoProvider.isUserAuthenticated()) {
            handleUserLoggedInState()
        } else {
            showNotLoggedInDialog()
        }
    }

    private fun navigateToAppointmentBookingView() {
        navigationEventState.value = StartAppointmentBookingEvent.NavigateToAppointmentBookingView("telemedicineAppointmentBookingView")
    }

    override fun login() {
        // The authentication callback goes on to the subscription check only on success; a failed
        // login leaves every state unchanged.
        activity.get()?.let { activity ->
            assistanceUserInfoProvider.authenticateUser(activity) { isUserAuthenticated ->
                if (isUserAuthenticated) {
                    handleUserLoggedInState()
                }
            }
        }
    }

    private fun handleUserLoggedInState() {
        // A null info, or a subscription flag that is false or null, counts as having no
        // subscription.
        assistanceUserInfoProvider.userInfo { assistanceUserInfo ->
            if (assistanceUserInfo != null && assistanceUserInfo.hasActiveProtectionLetterSubscription == true) {
                analyticsHelper?.trackUserLoggedIn()
                navigateToAppointmentBookingView()
            } else {
                analyticsHelper?.trackUserNoSchutzbriefActive()
                showNoProtectionLetterSubscriptionDialog()
            }
        }
    }

    override fun contactTALVENEX() {
        analyticsHelper?.trackContactTALVENEXButtonClicked()
        activity.get()?.let { activity ->
            val intentForCalling = Intent(Intent.ACTION_DIAL)
            intentForCalling.data = Uri.parse("tel:$CONTACT_NUMBER")
            activity.startActivity(intentForCalling)
        }
    }

    private fun showNotLoggedInDialog() {
        showNotLoggedInDialog = true
    }

    override fun hideNotLoggedInDialog() {
        showNotLoggedInDialog = false
    }

    private fun showNoProtectionLetterSubscriptionDialog() {
        showNoProtectionLetterSubscriptionDialog = true
    }

    override fun hideNoProtectionLetterSubscriptionDialog() {
        // Dismissing this dialog is tracked as a cancel of the contact prompt before the flag is
        // cleared.
        analyticsHelper?.trackContactTALVENEXCancelButtonClicked()
        showNoProtectionLetterSubscriptionDialog = false
    }
}
