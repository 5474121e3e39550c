/*
 * Shows the screen that starts telemedicine appointment booking: a centred description and a
 * button, plus two alert dialogs driven by view-model state. On every recomposition the view reads
 * the view model's pending navigation event and two dialog flags, navigates or draws dialogs to
 * match, and leaves all decisions to the view model. User actions (the button and both dialogs'
 * buttons) only call view-model methods. Their results come back as changed state, which the next
 * recomposition picks up.
 */
package at.talvenex.subappassistance.root.telemedicine.startappointment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import at.talvenex.subappassistance.root.telemedicine.components.CustomButton
import at.talvenex.subappassistance.root.telemedicine.components.NoProtectionLetterSubscriptionAlert
import at.talvenex.subappassistance.root.telemedicine.components.TelemedicineAlertDialog
import at.talvenex.subappassistance.root.telemedicine.startappointment.event.StartAppointmentBookingEvent
import at.talvenex.subappassistance.root.telemedicine.startappointment.viewmodel.StartAppointmentBookingViewModel
import at.talvenex.subappassistance.root.telemedicine.startappointment.viewmodel.StartAppointmentBookingViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.startappointment.viewmodel.StartAppointmentBookingViewModelImpl
import at.talvenex.subappassistance.root.telemedicine.utils.AppFonts
import at.talvenex.subappassistance.R

@Composable
fun StartAppointmentBookingView(modifier: Modifier, navController: NavController, viewModel: StartAppointmentBookingViewModel) {
    // Navigation runs as a side effect of composition. While navigationEvent stays non-null, each
    // recomposition would call navigate again, so handleNavigationEvent reports the event as
    // handled right after navigating.
    viewModel.navigationEvent?.let { navigationEvent ->
        handleNavigationEvent(event = navigationEvent, navElements = navController, viewModel = viewModel)
    }

    // The two dialog flags are checked independently, so if both are true, both dialogs are
    // composed at the same time.
    if (viewModel.showNotLoggedInDialog) {
        // The callee checks showNotLoggedInDialog again, so calling it only when the flag is set
        // gives the same result as calling it always.
        ShowNotLoggedInAlertDialog(viewModel)
    }

    if (viewModel.showNoProtectionLetterSubscriptionDialog) {
        ShowNoProtectionLetterSubscriptionDialog(viewModel)
    }

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = modifier) {
        DescriptionTextView()

        Spacer(modifier = Modifier.height(16.dp))

        // The click only asks the view model to start booking. Whether that leads to navigation or
        // to one of the dialogs shows up later through navigationEvent or the two flags read
        // above.
        CustomButton(stringResource(R.string.telemedicine__appointment_booking_button)) {
            viewModel.startAppointmentBooking()
        }
    }
}

@Composable
private fun DescriptionTextView() {
    Text(
        text = stringResource(R.string.telemedicine__appointment_booking_header_text),
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(start = 26.dp, end = 26.dp),
        style = MaterialTheme.typography.bodyMedium.copy(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFonts.franklinGothicURWMed)
    )
}
/**
 * A plain function, not a composable, called from the composition above. It maps each event type
 * to a navigate call and then acknowledges the event, in that order.
 */
private fun handleNavigationEvent(event: StartAppointmentBookingEvent, navElements: NavController, viewModel: StartAppointmentBookingViewModel) {
    when (event) {
        is StartAppointmentBookingEvent.NavigateToAppointmentBookingView -> {
            navElements.navigate(event.destination)
            viewModel.navigationEventIsHandled()
        }
    }
}

@Composable
private fun ShowNotLoggedInAlertDialog(viewModel: StartAppointmentBookingViewModel) {
    if (viewModel.showNotLoggedInDialog) {
        // On confirm, the flag is cleared before login() runs, so the dialog is already closed
        // when login starts. Dismiss only clears the flag.
        TelemedicineAlertDialog(
            dialogTitle = stringResource(R.string.telemedicine__appointment_booking_user_not_logged_in_alert_title),
            dialogText = stringResource(R.string.telemedicine__appointment_booking_user_not_logged_in_alert_message),
            confirmText = stringResource(R.string.telemedicine__appointment_booking_user_not_logged_in_alert_confirm_button),
            onConfirm = {
                viewModel.hideNotLoggedInDialog()
                viewModel.login()
            },
            dismissText = stringResource(R.string.telemedicine__appointment_booking_user_not_logged_in_alert_dismiss_button),
            onDismiss = { viewModel.hideNotLoggedInDialog() }
        )
    }
}

@Composable
private fun ShowNoProtectionLetterSubscriptionDialog(viewModel: StartAppointmentBookingViewModel) {
    if (viewModel.showNoProtectionLetterSubscriptionDialog) {
        // Confirm hides the dialog first and then calls contactTALVENEX(). Dismiss only hides it.
        NoProtectionLetterSubscriptionAlert(
            onConfirmButtonClick = {
                viewModel.hideNoProtectionLetterSubscriptionDialog()
                viewModel.contactTALVENEX()
            },
            onDismissAlert = {
                viewModel.hideNoProtectionLetterSubscriptionDialog()
            },
        )
    }
}

/**
 * The preview builds a real StartAppointmentBookingViewModelImpl through its factory and pairs it
 * with a fresh NavController, so it renders whatever initial state that implementation has.
 */
@Preview(showBackground = true)
@Composable
fun StartAppointmentBookingViewPreview() {
    StartAppointmentBookingView(
        modifier = Modifier,
        navController = rememberNavController(),
        viewModel = viewModel<StartAppointmentBookingViewModelImpl>(factory = StartAppointmentBookingViewModelFactory())
    )
}
