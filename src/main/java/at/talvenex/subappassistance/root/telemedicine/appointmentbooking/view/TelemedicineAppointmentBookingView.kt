/*
 * Renders the telemedicine appointment booking screen in Jetpack Compose and passes user actions
 * to a TelemedicineAppointmentBookingViewModel. On each composition the main view reads the view
 * model's navigation event, loading flag and dialog state and shows the matching dialogs. It then
 * lays out a scrolling column of header image, person, country, coverage and contact sections,
 * followed by a booking button. The sections read selection and validation state from the view
 * model and call its methods on click, so the view model's state decides what is shown. A shared
 * TelemedicineOutlinedButton and HeaderText keep the sections alike, and validation errors show as
 * red borders or red indicators.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.clickable
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import at.talvenex.subappassistance.R
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.domain.model.TelemedicineCountry
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.TelemedicineAppointmentBookingViewModel
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.TelemedicineAppointmentBookingViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.TelemedicineAppointmentBookingViewModelImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.alertdialog.MigratePatientAlertDialog
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.error.telemedicineErrorMessage
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.event.AppointmentBookingEvent
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.state.PersonSelection
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.validator.MissingValidationField
import at.talvenex.subappassistance.root.telemedicine.components.AppointmentBookingButton
import at.talvenex.subappassistance.root.telemedicine.components.BaseScaffold
import at.talvenex.subappassistance.root.telemedicine.components.SectionItemView
import at.talvenex.subappassistance.root.telemedicine.components.TelemedicineAlertDialog
import at.talvenex.subappassistance.root.telemedicine.components.TelemedicineLoadingDialog
import at.talvenex.subappassistance.root.telemedicine.components.TelemedicineMessageAlertDialog
import at.talvenex.subappassistance.root.telemedicine.components.theme.TelemedicineAlertDialogTheme
import at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.models.SectionItemDTO
import at.talvenex.subappassistance.root.telemedicine.utils.AppFonts
import at.talvenex.subappassistance.root.telemedicine.utils.UrlEncodingUtil

/**
 * The country parameter is used in three ways: it is pushed into the view model on every
 * composition, shown as text on the country button, and handed to bookAppointment. With null, the
 * country button shows its hint instead.
 */
@Composable
fun TelemedicineAppointmentBookingView(navController: NavController, viewModel: TelemedicineAppointmentBookingViewModel, country: TelemedicineCountry? = null) {

    // Remembered so that the same requester survives recomposition and stays linked to the
    // focusRequester modifier on the scrolling Column.
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit, the tracking call runs when this view enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.trackAppointmentBookingScreen()
    }

    // Navigation is driven from composition: whenever the view model holds an event, it is handled
    // in the same pass that reads it.
    viewModel.navigationEvent?.let { event ->
        handleNavigationEvent(event, navController, viewModel)
    }

    // Shown for as long as isLoadingDialogVisible is true; the view has no timeout of its own.
    if (viewModel.isLoadingDialogVisible) {
        TelemedicineLoadingDialog()
    }

    // The message comes from the errorReason in errorDialog via telemedicineErrorMessage.
    // Dismissing calls hideErrorDialog, so the dialog stays up until the view model clears
    // errorDialog.
    viewModel.errorDialog?.let {
        ShowAlertDialog(
            title = stringResource(R.string.telemedicine__appointment_booking_error_alert_title),
            message = telemedicineErrorMessage(it.errorReason),
            button = stringResource(R.string.telemedicine__appointment_booking_close_alert),
            onDismiss = { viewModel.hideErrorDialog() }
        )
    }

    // The whole dialog value is passed on so that its patientRequestBody is still at hand when the
    // user confirms.
    viewModel.migratePatientDialog?.let {
        ShowMigratePatientDialog(it, viewModel)
    }

    // SelectPersonRelationButton calls selectPersonRelation on click. This dialog closes only
    // through hidePersonRelationDialog, either from dismissing or after a relation row is chosen.
    if (viewModel.isPersonRelationDialogVisible) {
        SelectPersonRelationDialog(viewModel)
    }

    // always update with latest country selection
    viewModel.onSelectCountry(country?.name, country?.countryCode)

    // The app bar title, app bar color and header image all come from viewModel.content as
    // resource ids; the view resolves them but never chooses them.
    val scaffoldContent = viewModel.content

    // The arguments are the app bar title, its background color and the up action, which leaves
    // this screen via navigateUp.
    BaseScaffold(
        stringResource(scaffoldContent.appBarTitleResourceId),
        colorResource(scaffoldContent.appBarBackgroundColorResourceId),
        { navController.navigateUp() })
    { paddingValues ->

        val scrollState = rememberScrollState()

        // The top inset is taken from the system bars instead of from the scaffold's
        // paddingValues, and bottom padding is zero, so only the scaffold's start and end padding
        // are applied. Passing LayoutDirection.Ltr makes start the left edge.
        val topPadding = WindowInsets.systemBars.asPaddingValues().calculateTopPadding()

        // Sections that have no Column of their own (country, coverage, contact) emit their
        // children straight into this Column, so their spacing comes only from the Spacers and
        // dividers they add.
        Column(
            modifier = Modifier
                .padding(
                    start = paddingValues.calculateStartPadding(LayoutDirection.Ltr),
                    top = topPadding,
                    end = paddingValues.calculateEndPadding(LayoutDirection.Ltr),
                    bottom = 0.dp
                )
                .background(colorResource(R.color.white))
                .verticalScroll(scrollState)
                .focusRequester(focusRequester)
                .focusable()
        ) {
            // Calling requestFocus before the focusRequester modifier is attached throws in Compose.
            // The Scaffold composes this content while it measures, so the effect runs here, once
            // the Column with that modifier is in place, not a frame after the screen's first composition.
            LaunchedEffect(Unit) { focusRequester.requestFocus() }
            // The order of these calls is the order on screen, top to bottom, with the booking
            // button last, under the contact fields.
            HeaderImage(headerImageResourceId = viewModel.content.headerImageResourceId)
            PersonSection(viewModel)
            CountrySection(viewModel, country)
            WhoIsProtectedSection(viewModel)
            ContactSection(viewModel)
            AppointmentBookingButtonView(viewModel, country)
        }
    }
}

/**
 * Called during composition, not from a callback. Each branch navigates to the event's destination
 * and then calls navigationEventIsHandled; while navigationEvent stays set, every later
 * composition would pass it to navigate again.
 */
private fun handleNavigationEvent(
    event: AppointmentBookingEvent,
    navController: NavController,
    viewModel: TelemedicineAppointmentBookingViewModel,
) {
    // The branches differ only in the event type, and each reads destination from its own event.
    when (event) {
        is AppointmentBookingEvent.NavigateToSelectCountryView -> {
            navController.navigate(event.destination)
            viewModel.navigationEventIsHandled()
        }

        is AppointmentBookingEvent.NavigateToAppointmentBookingCompletion -> {
            navController.navigate(event.destination)
            viewModel.navigationEventIsHandled()
        }

        is AppointmentBookingEvent.NavigateToSectionItemDetailView -> {
            navController.navigate(event.destination)
            viewModel.navigationEventIsHandled()
        }

    }
}

/**
 * A thin wrapper that maps onDismiss to onDismissRequest. Nothing here closes the dialog itself:
 * the caller's onDismiss must clear the state that shows it.
 */
@Composable
private fun ShowAlertDialog(
    title: String,
    message: String,
    button: String,
    onDismiss: () -> Unit,
) {
    TelemedicineMessageAlertDialog(
        title = title,
        message = message,
        button = button,
        onDismissRequest = { onDismiss() }
    )
}

@Composable
private fun ShowMigratePatientDialog(
    migratePatientDialog: MigratePatientAlertDialog,
    viewModel: TelemedicineAppointmentBookingViewModel
) {
    // Both buttons hide the dialog first. Confirm then starts the migration with the request body
    // captured from the migratePatientDialog parameter, so clearing the dialog state before the
    // call does not lose the body.
    TelemedicineAlertDialog(
        message = stringResource(R.string.telemedicine__appointment_booking_migrate_patient_dialog_message),
        confirmButton = stringResource(R.string.telemedicine__appointment_booking_migrate_patient_dialog_confirm_button),
        confirmOnClick = {
            viewModel.hidePatientMigrationDialog()
            viewModel.migratePatient(migratePatientDialog.patientRequestBody)
        },
        dismissButton = stringResource(R.string.telemedicine__appointment_booking_migrate_patient_dialog_cancel_button),
        dismissOnClick = {
            viewModel.hidePatientMigrationDialog()
        }
    )
}

/**
 * The Box is sized 16:9 from the available width; for example, 360dp wide gives 202.5dp tall. The
 * image is cropped to fill the Box, and a darkened layer with centered white text sits above it.
 */
@Composable
private fun HeaderImage(headerImageResourceId: Int) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f),
        contentAlignment = Alignment.Center
    )
    {

        // A null content description marks the image as decorative, so accessibility services skip
        // it.
        val customContentDescription = null

        Image(
            painter = painterResource(id = headerImageResourceId),
            contentDescription = customContentDescription,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            contentScale = ContentScale.Crop
        )

        // Drawn after the image, so it is painted over it; alpha 0.6 black lets 40% of the image
        // show through behind the white text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(Color.Black.copy(alpha = 0.6f)),
            contentAlignment = Alignment.Center
        ) {
            // Line height equals the 28sp font size, so wrapped lines sit tightly with no extra
            // leading.
            Text(
                text = stringResource(R.string.telemedicine__appointment_booking_overlay_image_text),
                color = Color.White,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontFamily = AppFonts.franklinGothicURWMed,
                    fontSize = 28.sp,
                    lineHeight = 28.sp
                )
            )
        }
    }
}


@Composable
private fun PersonSection(viewModel: TelemedicineAppointmentBookingViewModel) {

    // missingValidationInputFields may be null; comparing the safe call with true counts null as
    // no error.
    val hasValidationError =
        viewModel.missingValidationInputFields?.contains(MissingValidationField.PersonSelection) == true

    Column {
        Spacer(modifier = Modifier.height(30.dp))

        HeaderText(
            text = stringResource(R.string.telemedicine__appointment_booking_option_selection_header_title)
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Both choice buttons share one error flag, so a missing selection outlines both in red.
        // Because the border checks isError before selected, red also wins over the yellow border
        // of a selected button. The empty hint is never shown here, since text is always set.
        TelemedicineOutlinedButton(
            text = stringResource(R.string.telemedicine__appointment_booking_option_for_me),
            textHint = "",
            leftIconResourceId = R.drawable.talvenex_telemedicine__appointment_booking_person_icon,
            selected = viewModel.personSelection == PersonSelection.MySelf,
            isError = hasValidationError
        ) {
            viewModel.selectPerson(PersonSelection.MySelf)
        }

        Spacer(modifier = Modifier.height(12.dp))

        TelemedicineOutlinedButton(
            text = stringResource(R.string.telemedicine__appointment_booking_option_for_another_person),
            textHint = "",
            leftIconResourceId = R.drawable.talvenex_telemedicine__appointment_booking_two_persons_icon,
            selected = viewModel.personSelection == PersonSelection.Other,
            isError = hasValidationError
        ) {
            viewModel.selectPerson(PersonSelection.Other)
        }

        // The relation heading and button exist only while Other is chosen. Choosing MySelf
        // removes them from the layout, but this view does not clear personRelation.
        if (viewModel.personSelection == PersonSelection.Other) {

            Spacer(modifier = Modifier.height(20.dp))

            HeaderText(
                text = stringResource(R.string.telemedicine__appointment_booking_person_relation_header_title)
            )

            Spacer(modifier = Modifier.height(12.dp))

            SelectPersonRelationButton(viewModel)
        }

        // The 16dp horizontal padding insets the divider from both edges, and the 30dp vertical
        // padding sets the gap to the next section; the other sections repeat this divider.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 30.dp),
            color = colorResource(R.color.light_gray)
        )
    }
}

@Composable
private fun SelectPersonRelationDialog(viewModel: TelemedicineAppointmentBookingViewModel) {
    TelemedicineAlertDialogTheme {
        // confirmButton is empty because choosing a row in the text content is what selects. The
        // close button and onDismissRequest (back press or tap outside) both go through
        // selectPersonRelationDismiss.
        AlertDialog(
            onDismissRequest = {
                selectPersonRelationDismiss(viewModel)
            },
            confirmButton = {},
            modifier = Modifier.padding(horizontal = 0.dp),
            dismissButton = {
                selectPersonRelationDismissButton(
                    viewModel
                )
            },
            title = {
                Text(text = stringResource(R.string.telemedicine__appointment_booking_person_relation_header_title))
            },
            text = { selectPersonRelationContent(viewModel) },
            containerColor = Color.White
        )
    }
}

@Composable
private fun SelectPersonRelationButton(viewModel: TelemedicineAppointmentBookingViewModel) {

    // Only PersonRelation in the missing set marks this button red; the person choice buttons
    // above react to PersonSelection instead.
    val hasValidationError =
        viewModel.missingValidationInputFields?.contains(MissingValidationField.PersonRelation) == true

    // Until a relation is stored, selectedPersonRelationText returns null, and the button shows
    // the hint in light gray.
    TelemedicineOutlinedButton(
        text = selectedPersonRelationText(viewModel.personRelation),
        textHint = stringResource(R.string.telemedicine__appointment_booking_select_person_relation_button_hint),
        leftIconResourceId = R.drawable.talvenex_telemedicine__appointment_booking_two_persons_icon,
        isError = hasValidationError
    ) {
        viewModel.selectPersonRelation()
    }
}

/**
 * Returns null for no relation so that callers can fall back to a hint. The when must cover null
 * and every relation, so a new relation needs a branch here and a row in
 * selectPersonRelationContent.
 */
@Composable
private fun selectedPersonRelationText(personRelation: PersonSelection.PersonRelation?) =
    when (personRelation) {
        null -> null
        PersonSelection.PersonRelation.Child -> stringResource(R.string.telemedicine__appointment_booking_person_relation_child)
        PersonSelection.PersonRelation.PartnerInTheSameHouseHold -> stringResource(R.string.telemedicine__appointment_booking_person_relation_partner_in_household)
    }

@Composable
private fun CountrySection(viewModel: TelemedicineAppointmentBookingViewModel, country: TelemedicineCountry?) {

    // Only Country in the missing set turns this button's border red.
    val hasValidationError =
        viewModel.missingValidationInputFields?.contains(MissingValidationField.Country) == true

    HeaderText(
        text = stringResource(R.string.telemedicine__appointment_booking_country_section_title)
    )

    Spacer(modifier = Modifier.height(12.dp))

    // The text comes from the country parameter, not from the view model, so the label shows
    // whatever the caller passes; a null country shows the select-country hint. This is the only
    // button on the screen with a right icon.
    TelemedicineOutlinedButton(
        text = country?.name,
        textHint = stringResource(R.string.telemedicine__appointment_booking_select_country_title),
        leftIconResourceId = R.drawable.talvenex_telemedicine__appointment_booking_country_icon,
        rightIcon = Icons.AutoMirrored.Filled.KeyboardArrowRight,
        enabled = true,
        isError = hasValidationError,
        onClick = { viewModel.selectCountry() }
    )

    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 30.dp),
        color = colorResource(R.color.light_gray)
    )
}

@Composable
private fun WhoIsProtectedSection(viewModel: TelemedicineAppointmentBookingViewModel) {

    // Only the title and content of this DTO are read below; its first and last constructor
    // arguments are left empty here.
    val sectionItem = SectionItemDTO(
        "",
        stringResource(R.string.telemedicine__appointment_booking_who_is_protected_title),
        stringResource(R.string.telemedicine__appointment_booking_who_is_protected_content),
        ""
    )

    HeaderText(
        text = stringResource(R.string.telemedicine__appointment_booking_who_is_protected_title)
    )

    Spacer(modifier = Modifier.height(12.dp))

    SectionItemView(
        title = stringResource(R.string.telemedicine__appointment_booking_who_is_protected_title),
        accessibilityTitle = stringResource(R.string.telemedicine__appointment_booking_who_is_protected_title),
        icon = "interface_information"
    ) {
        // Title and content are each encoded with UrlEncodingUtil.manualEncode. The same encoded
        // title and content are also sent as titleDescription and contentDescription.
        viewModel.showSectionItemDetail(
            title = UrlEncodingUtil.manualEncode(sectionItem.title),
            titleDescription = UrlEncodingUtil.manualEncode(sectionItem.title),
            content = UrlEncodingUtil.manualEncode(sectionItem.content),
            contentDescription = UrlEncodingUtil.manualEncode(sectionItem.content)
        )
    }

    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 30.dp),
        color = colorResource(R.color.light_gray)
    )
}

@Composable
private fun ContactSection(viewModel: TelemedicineAppointmentBookingViewModel) {

    // Only Email in the missing set marks the email button red, even though the user cannot edit
    // it here.
    val hasEmailValidationError =
        viewModel.missingValidationInputFields?.contains(MissingValidationField.Email) == true

    HeaderText(
        text = stringResource(R.string.telemedicine__appointment_booking_contact_section_title)
    )

    Spacer(modifier = Modifier.height(12.dp))

    // Disabled, so OutlinedButton ignores clicks and the empty onClick never runs; the red border
    // still appears on an Email error. The disabled container is light gray, or dark gray while
    // focused.
    TelemedicineOutlinedButton(
        text = viewModel.userEmail,
        textHint = stringResource(R.string.telemedicine__appointment_booking_contact_email_hint),
        leftIconResourceId = R.drawable.talvenex_telemedicine__appointment_booking_email_icon,
        isError = hasEmailValidationError,
        enabled = false, // email is shown read-only
        onClick = {}
    )

    Spacer(modifier = Modifier.height(12.dp))

    // The phone field is the only editable text input on the screen; it has its own validation
    // colors inside.
    PhoneNumberInputField(viewModel)

    Spacer(modifier = Modifier.height(30.dp))
}

@Composable
private fun HeaderText(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 16.dp, end = 16.dp)
            .semantics { heading() },
        fontWeight = FontWeight.SemiBold,
        fontFamily = AppFonts.franklinGothicURWBoo,
        textAlign = TextAlign.Start
    )
}

/**
 * A shared button for choices and read-only values. It shows a left icon, the value or a gray
 * hint, and an optional right icon. Selection, focus, enabled state and error each change its
 * colors, and clicks reach onClick only while it is enabled.
 */
@Composable
private fun TelemedicineOutlinedButton(
    text: String? = null,
    textHint: String? = null,
    leftIconResourceId: Int? = null,
    rightIcon: ImageVector? = null,
    selected: Boolean = false,
    enabled: Boolean = true,
    isError: Boolean,
    onClick: () -> Unit,
) {
    // Remembered per button so that each button tracks its own focus. It is set by onFocusChanged
    // and drives both the background and the container colors.
    var isFocused by remember { mutableStateOf(false) }

    OutlinedButton(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .height(54.dp)
            .focusable()
            .onFocusChanged { focusState -> isFocused = focusState.isFocused }
            .background(
                when (isFocused) {
                    true -> colorResource(R.color.light_gray_focused)
                    false -> Color.Transparent
                }
            ),
        onClick = {
            if (enabled) {
                onClick()
            }
        },
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (selected) {
                // button selected
                when (isFocused) {
                    // Selected buttons are yellow, with a separate focused yellow while focused;
                    // unselected buttons are transparent until focused, then light gray.
                    true -> colorResource(R.color.talvenex_yellow_focused)
                    false -> colorResource(R.color.talvenex_yellow)
                }
            } else {
                // button not selected
                when (isFocused) {
                    true -> colorResource(R.color.light_gray_focused) // focus color for clickable by default
                    false -> Color.Transparent
                }
            },
            disabledContainerColor = if (enabled) {
                when (isFocused) {
                    true -> Color.DarkGray
                    false -> Color.Transparent
                }
            } else {
                // With the button disabled, as the email button is, the container is light gray,
                // or dark gray while it has focus.
                when (isFocused) {
                    true -> Color.DarkGray // no difference to enabled
                    false -> colorResource(R.color.light_gray)
                }
            }
        ),
        shape = RectangleShape,
        border = BorderStroke(
            1.dp,
            when {
                // Border color goes by precedence: error red first, then selected yellow, then
                // light gray. For example, a selected button with a validation error is outlined
                // in red.
                isError -> Color.Red
                selected -> colorResource(R.color.talvenex_yellow)
                else -> colorResource(R.color.light_gray)
            }
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        // contentPadding is zero, so the 16dp paddings on the icons and text set all of the inner
        // spacing.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            if (leftIconResourceId != null) {
                Icon(
                    painter = painterResource(id = leftIconResourceId),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 16.dp),
                    tint = Color.Black
                )
            }

            // Shows text when it is non-null, otherwise the hint, otherwise an empty string. The
            // color depends on text alone, so for example text null with a hint set draws the hint
            // in light gray.
            Text(
                text = text ?: (textHint ?: ""),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = if (text != null) Color.Black else Color.LightGray,
                fontWeight = FontWeight.Normal
            )

            if (rightIcon != null) {
                // With the Row at full width, the weighted Spacer takes the leftover space and
                // pushes the right icon to the end.
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    imageVector = rightIcon,
                    contentDescription = null,
                    modifier = Modifier.padding(end = 16.dp),
                    tint = Color.LightGray
                )
            }
        }
    }
}

/**
 * If either PhoneNumber or PhoneNumberNotValid is in the missing set, the underline turns red
 * whether focused or not; otherwise it is yellow when focused and light gray when not.
 */
@Composable
private fun PhoneNumberInputField(viewModel: TelemedicineAppointmentBookingViewModel) {

    // The field keeps no text state of its own. Each composition rebuilds the TextFieldValue from
    // userPhoneNumber with the cursor at the end; for example, "0664" gives TextRange(4). Each
    // edit sends only the new text to onPhoneNumberChange, dropping the field's own selection.
    OutlinedTextField(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .padding(horizontal = 16.dp),
        value = TextFieldValue(
            text = viewModel.userPhoneNumber,
            selection = TextRange(viewModel.userPhoneNumber.length)
        ),
        onValueChange = { viewModel.onPhoneNumberChange(it.text) },
        placeholder = {
            Text(
                text = stringResource(R.string.telemedicine__appointment_booking_contact_phone_hint),
                color = Color.LightGray
            )
        },
        leadingIcon = {
            Icon(
                painter = painterResource(id = R.drawable.talvenex_telemedicine__appointment_booking_phone_icon),
                contentDescription = null,
                tint = Color.Black
            )
        },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        shape = RectangleShape,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            focusedIndicatorColor = if (viewModel.missingValidationInputFields?.contains(MissingValidationField.PhoneNumber) == true || viewModel.missingValidationInputFields?.contains(MissingValidationField.PhoneNumberNotValid) == true) Color.Red else colorResource(
                R.color.talvenex_yellow
            ),
            unfocusedIndicatorColor = if (viewModel.missingValidationInputFields?.contains(MissingValidationField.PhoneNumber) == true || viewModel.missingValidationInputFields?.contains(MissingValidationField.PhoneNumberNotValid) == true) Color.Red else colorResource(
                R.color.light_gray
            )
        )
    )
}

@Composable
private fun AppointmentBookingButtonView(
    viewModel: TelemedicineAppointmentBookingViewModel,
    country: TelemedicineCountry?
) {
    // bookAppointment gets the country from this view's parameter rather than reading it back from
    // the view model.
    AppointmentBookingButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 30.dp),
        text = stringResource(id = R.string.telemedicine__appointment_booking_request_button),
        onClick = {
            viewModel.bookAppointment(country)
        }
    )
}

/**
 * Builds a real view model from TelemedicineAppointmentBookingViewModelFactory and a fresh
 * NavController. With country null, the country button shows its hint.
 */
@Preview(showBackground = true)
@Composable
fun TelemedicineAppointmentBookingViewPreview() {

    val navController: NavController = rememberNavController()

    val viewModelFactory = TelemedicineAppointmentBookingViewModelFactory()

    val viewModel: TelemedicineAppointmentBookingViewModel =
        viewModel<TelemedicineAppointmentBookingViewModelImpl>(factory = viewModelFactory)

    TelemedicineAppointmentBookingView(
        navController = navController,
        viewModel = viewModel,
        country = null
    )
}

/**
 * Shared by the dialog's close button and its onDismissRequest, so both ways of closing do the
 * same thing.
 */
private fun selectPersonRelationDismiss(viewModel: TelemedicineAppointmentBookingViewModel) {
    viewModel.hidePersonRelationDialog()
}

@Composable
private fun selectPersonRelationDismissButton(viewModel: TelemedicineAppointmentBookingViewModel) {
    TextButton(onClick = { selectPersonRelationDismiss(viewModel) }) {
        Text(text = stringResource(R.string.telemedicine__appointment_booking_close_alert))
    }
}

/**
 * The two relations as rows; choosing one stores it and closes the dialog.
 */
@Composable
private fun selectPersonRelationContent(viewModel: TelemedicineAppointmentBookingViewModel) {
    Column {
        // The rows appear in the order of this list, Child first. selectedPersonRelationText maps
        // both relations to non-null strings, so the empty fallback is there only because of its
        // nullable return type.
        listOf(
            PersonSelection.PersonRelation.Child,
            PersonSelection.PersonRelation.PartnerInTheSameHouseHold
        ).forEach { relation ->
            Text(
                text = selectedPersonRelationText(relation) ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        viewModel.onSelectPersonRelation(relation)
                        viewModel.hidePersonRelationDialog()
                    }
                    .padding(vertical = 12.dp)
            )
        }
    }
}
