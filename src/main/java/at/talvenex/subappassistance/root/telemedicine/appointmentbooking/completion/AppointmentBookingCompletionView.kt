/*
 * Shows the confirmation screen after a telemedicine appointment is booked: an image, a header,
 * two information texts with the user's email between them, and a close button. The view model
 * only records analytics, once when the screen first appears and again when the close button is
 * tapped. The app-bar back action and the close button both navigate to "telemedicineRootView" and
 * clear the back stack down to it. The content column takes its top padding from the system-bar
 * inset rather than the scaffold's top value, and uses no bottom padding. A preview function
 * renders the screen with a sample email and a factory-built view model.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.completion

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import at.talvenex.subappassistance.R
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.completion.viewmodel.TelemedicineAppointmentBookingCompletionViewModel
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.completion.viewmodel.TelemedicineAppointmentBookingCompletionViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.completion.viewmodel.TelemedicineAppointmentBookingCompletionViewModelImpl
import at.talvenex.subappassistance.root.telemedicine.components.AppointmentBookingButton
import at.talvenex.subappassistance.root.telemedicine.components.BaseScaffold

@Composable
fun AppointmentBookingCompletionView(
    navController: NavController,
    userEmail: String? = null,
    viewModel: TelemedicineAppointmentBookingCompletionViewModel
) {
    // Remembered so the same requester is kept across recompositions. Focus can only be requested
    // after it has been attached to the close button's modifier.
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so tracking runs once when the screen enters composition and not again on
    // each recomposition.
    LaunchedEffect(Unit) {
        viewModel.trackAppointmentBookingCompletionScreen()
    }

    BaseScaffold(
        appBarTitle = stringResource(id = R.string.assistance_telemedicine__root_screen_title),
        appBarBackgroundColor = colorResource(id = R.color.talvenex_yellow),
        onBackButtonClick = {
            navController.navigate(route = "telemedicineRootView") {
                // With inclusive set, the existing root entry and every entry above it are popped
                // before the root is pushed again. For example, a stack of root, booking,
                // completion becomes a single fresh root, so pressing back from there cannot
                // return to this screen.
                popUpTo("telemedicineRootView") {
                    inclusive = true
                }
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(
                    start = paddingValues.calculateStartPadding(LayoutDirection.Ltr),
                    top = WindowInsets.systemBars.asPaddingValues().calculateTopPadding(),
                    end = paddingValues.calculateEndPadding(LayoutDirection.Ltr),
                    bottom = 0.dp
                )
                .fillMaxWidth()
                .fillMaxHeight()
                .verticalScroll(rememberScrollState())
                .background(Color.White),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(40.dp))
            // A null content description makes accessibility services skip the image.
            // ContentScale.Inside fits the image within the 250dp height and never scales it up.
            Image(
                painter = painterResource(id = R.drawable.talvenex_telemedicine__appointment_completed_image),
                contentDescription = null,
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(horizontal = 16.dp)
                    .height(250.dp),
                contentScale = ContentScale.Inside
            )
            Spacer(modifier = Modifier.height(30.dp))
            Text(
                text = stringResource(at.talvenex.subappassistance.R.string.telemedicine__appointment_booking_completion_header_text),
                modifier = Modifier.padding(horizontal = 16.dp),
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(30.dp))
            Text(
                text = stringResource(at.talvenex.subappassistance.R.string.telemedicine__appointment_booking_completion_information_section_1),
                modifier = Modifier.padding(horizontal = 16.dp),
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(20.dp))
            // A null email removes only this text. The spacers above and below still render,
            // leaving a 40dp gap between the two information sections.
            if (userEmail != null) {
                Text(
                    text = userEmail,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(at.talvenex.subappassistance.R.string.telemedicine__appointment_booking_completion_information_section_2),
                modifier = Modifier.padding(horizontal = 16.dp),
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(40.dp))
            // Besides the focus requester, focusable() is applied, so this button is the element
            // that receives the initial focus requested at the end of the column.
            AppointmentBookingButton(
                text = stringResource(id = R.string.telemedicine__appointment_booking_close_button),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .focusRequester(focusRequester)
                    .focusable(),
                onClick = {
                    viewModel.trackAppointmentBookingCompletionCloseButtonClick()
                    navController.navigate(route = "telemedicineRootView") {
                        // The pop is the same as in the back handler, so both exits leave the same
                        // back stack. The click is tracked before navigation starts.
                        popUpTo("telemedicineRootView") {
                            inclusive = true
                        }
                    }
                }
            )
            // Bottom space inside the scrolling column, which has no bottom padding of its own, so
            // the button does not sit flush against the end of the content.
            Spacer(modifier = Modifier.height(30.dp))
            // Requesting focus before the button's focusRequester is attached throws. The Scaffold
            // composes this content while it measures, so the request runs here, once the button is in place.
            LaunchedEffect(Unit) { focusRequester.requestFocus() }
        }
    }
}

/**
 * A preview entry point for tooling only. It passes a sample email, so the optional email line is
 * visible.
 */
@Preview
@Composable
fun AppointmentBookingCompletionViewPreview() {
    // A real NavController is created so the navigation lambdas have a target. They only run if
    // the buttons are tapped in interactive preview.
    val navController = rememberNavController()
    // The factory is needed to build the concrete implementation, and the result is scoped to the
    // preview's view-model store owner.
    val viewModel: TelemedicineAppointmentBookingCompletionViewModelImpl = viewModel(
        factory = TelemedicineAppointmentBookingCompletionViewModelFactory()
    )
    AppointmentBookingCompletionView(
        navController = navController,
        userEmail = "example@email.com",
        viewModel = viewModel
    )
}
