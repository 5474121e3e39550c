/*
 * Builds the telemedicine landing screen. A scaffold takes its app bar title, color and back
 * action from the root view model. A scrolling column shows the promotion video and appointment
 * booking on a gray block, followed by the optional useful-information and FAQ sections. Section
 * data comes from viewModel.loadSections, and tapping an item records it through the view model,
 * then navigates to a detail route that carries the URL-encoded item text. The preview wires up
 * the same screen from factory-built view models.
 */
package at.talvenex.subappassistance.root.telemedicine.view

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import at.talvenex.subappassistance.R
import at.talvenex.subappassistance.root.telemedicine.components.BaseScaffold
import at.talvenex.subappassistance.root.telemedicine.components.SectionView
import at.talvenex.subappassistance.root.telemedicine.startappointment.StartAppointmentBookingView
import at.talvenex.subappassistance.root.telemedicine.startappointment.viewmodel.StartAppointmentBookingViewModel
import at.talvenex.subappassistance.root.telemedicine.startappointment.viewmodel.StartAppointmentBookingViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.startappointment.viewmodel.StartAppointmentBookingViewModelImpl
import at.talvenex.subappassistance.root.telemedicine.utils.UrlEncodingUtil
import at.talvenex.subappassistance.root.telemedicine.video.view.TelemedicinePromotionVideoView
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.TelemedicinePromotionVideoViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.TelemedicinePromotionVideoViewModelImp
import at.talvenex.subappassistance.root.telemedicine.viewmodel.TelemedicineRootViewModel
import at.talvenex.subappassistance.root.telemedicine.viewmodel.TelemedicineRootViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.viewmodel.TelemedicineRootViewModelImpl

/**
 * The booking view model arrives as its own parameter rather than through the root view model, so
 * the caller decides which instance the booking card uses.
 */
@Composable
fun TelemedicineRootView(
    navController: NavController,
    viewModel: TelemedicineRootViewModel,
    startAppointmentBookingViewModel: StartAppointmentBookingViewModel
) {
    // Remembered so the same requester survives recomposition; a new one each time would not be
    // the one attached to the focusable modifier below.
    val scrollFocusRequester = remember { FocusRequester() }

    // Keyed on Unit, so the screen view is tracked once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.trackRootScreenView()
    }

    val context = LocalContext.current
    // This runs in the composable body, so it is called on every recomposition of this function,
    // not once. A null result, or a null section inside it, leaves that section out below.
    val sectionsResponse = viewModel.loadSections(context)

    BaseScaffold(
        appBarTitle = stringResource(id = viewModel.rootViewContent.appBarConfigInfo.titleResourceId),
        appBarBackgroundColor = colorResource(id = viewModel.rootViewContent.appBarConfigInfo.backgroundColorResourceId),
        onBackButtonClick = {
            viewModel.onBackButtonClick()
        }
    ) { paddingValues ->
        val statusBarHeight = WindowInsets.systemBars.asPaddingValues().calculateTopPadding()
        // Start and end padding use a fixed left-to-right direction, the top uses the system bar
        // inset instead of the scaffold's top padding, and the bottom is zero. Modifier order
        // matters: focusRequester comes before focusable so the requester targets this column's
        // focus node, and the white background sits outside the scroll so it fills the viewport.
        Column(
            modifier = Modifier
                .padding(
                    start = paddingValues.calculateStartPadding(LayoutDirection.Ltr),
                    top = statusBarHeight,
                    end = paddingValues.calculateEndPadding(LayoutDirection.Ltr),
                    bottom = 0.dp
                )
                .background(colorResource(id = R.color.white))
                .verticalScroll(state = rememberScrollState())
                .focusRequester(focusRequester = scrollFocusRequester)
                .focusable(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The requester is attached inside the scaffold content, which the Scaffold composes
            // while it measures; requesting focus before that throws an IllegalStateException, so
            // the request runs here, once this column is in place.
            LaunchedEffect(Unit) { scrollFocusRequester.requestFocus() }
            // Groups the video and booking card on a gray background; its trailing 12dp spacer
            // extends the gray below the card.
            Column(
                modifier = Modifier
                    .background(colorResource(id = R.color.lighter_gray)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The video's view model is read from the root view model, not passed in as a
                // parameter.
                TelemedicinePromotionVideoView(videoViewModel = viewModel.telemedicinePromotionVideoViewModel)

                Spacer(modifier = Modifier.height(16.dp))

                // Pass the startAppointmentBookingViewModel to the StartAppointmentBookingView
                StartAppointmentBookingView(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    navController = navController,
                    viewModel = startAppointmentBookingViewModel // Use the passed ViewModel instance
                )
                Spacer(modifier = Modifier.height(12.dp))
            }

            // With the next spacer this gives 24dp of white space between the gray block and the
            // first section.
            Spacer(modifier = Modifier.height(12.dp))

            Spacer(modifier = Modifier.height(12.dp))

            // apply makes the list the receiver, so this refers to it, and map { it } hands
            // SectionView a copied list.
            sectionsResponse?.usefulInformation?.apply {
                // Each tap is tracked by title. The title, the content and the two optional
                // accessibility texts are then encoded and joined as four path segments. A null
                // accessibility text is interpolated as the literal text null, so the route always
                // has four segments.
                SectionView(
                    sectionTitle = stringResource(id = R.string.telemedicine__appointment_useful_information_section_title),
                    items = this.map { it },
                    onItemClick = { item ->
                        viewModel.trackSectionItemSelected(item.title)
                        val encodedTitle = UrlEncodingUtil.manualEncode(item.title)
                        val encodedAccessibilityTitle =
                            item.accessibilityTitleDescription?.let { UrlEncodingUtil.manualEncode(it) }
                        val encodedContent = UrlEncodingUtil.manualEncode(item.content)
                        val encodedAccessibilityContent =
                            item.accessibilityContentDescription?.let { UrlEncodingUtil.manualEncode(it) }
                        navController.navigate("telemedicineSectionItemDetails/$encodedTitle/$encodedAccessibilityTitle/$encodedContent/$encodedAccessibilityContent")
                    }
                )
            }

            // Separates the two sections and is drawn even when either section is absent.
            Spacer(modifier = Modifier.height(12.dp))

            // Uses the same click handling and route as the useful-information section, so a
            // change to the route has to be made in both handlers.
            sectionsResponse?.faq?.apply {
                SectionView(
                    sectionTitle = stringResource(id = R.string.telemedicine__appointment_faq_section_title),
                    items = this.map { it },
                    onItemClick = { item ->
                        viewModel.trackSectionItemSelected(item.title)
                        val encodedTitle = UrlEncodingUtil.manualEncode(item.title)
                        val encodedAccessibilityTitle =
                            item.accessibilityTitleDescription?.let { UrlEncodingUtil.manualEncode(it) }
                        val encodedContent = UrlEncodingUtil.manualEncode(item.content)
                        val encodedAccessibilityContent =
                            item.accessibilityContentDescription?.let { UrlEncodingUtil.manualEncode(it) }
                        navController.navigate("telemedicineSectionItemDetails/$encodedTitle/$encodedAccessibilityTitle/$encodedContent/$encodedAccessibilityContent")
                    }
                )
            }
        }
    }
}


/**
 * Builds real view models through their factories with viewModel(), so the preview runs whatever
 * those factories construct.
 */
@Preview
@Composable
fun TelemedicineRootViewPreview() {
    val promotionViewModel = viewModel<TelemedicinePromotionVideoViewModelImp>(
        factory = TelemedicinePromotionVideoViewModelFactory()
    )
    // The promotion video view model is created first because the root factory takes it as its
    // argument.
    val viewModel = viewModel<TelemedicineRootViewModelImpl>(
        factory = TelemedicineRootViewModelFactory(promotionViewModel)
    )

    // Instantiate the StartAppointmentBookingViewModel
    val startAppointmentBookingViewModel = viewModel<StartAppointmentBookingViewModelImpl>(
        factory = StartAppointmentBookingViewModelFactory()
    )

    // A fresh controller from rememberNavController stands in for the navigation host the screen
    // needs.
    TelemedicineRootView(
        navController = rememberNavController(),
        viewModel = viewModel,
        startAppointmentBookingViewModel = startAppointmentBookingViewModel // Pass it to TelemedicineRootView
    )
}
