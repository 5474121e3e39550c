/*
 * Builds the Compose navigation graph for the telemedicine screens, which opens on the root view.
 * Each route calls a private screen function. That function creates its view models through
 * factories with viewModel(), reads its inputs from the current back stack entry and passes them,
 * with the shared NavHostController, to the view. The select-country result comes back through the
 * booking entry's saved state. The section-details route carries four string path segments, which
 * are rebuilt into a SectionItemDTO. Every route string here has to match, character for
 * character, the string a caller passes to navigate, or the destination is not found.
 */
package at.talvenex.subappassistance.root.telemedicine

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.completion.AppointmentBookingCompletionView
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.util.extractSelectedCountryFromSavedStateHandle
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.view.TelemedicineSelectCountryView
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.view.TelemedicineAppointmentBookingView
import at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.TelemedicineSectionItemDetailsView
import at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.models.SectionItemDTO
import at.talvenex.subappassistance.root.telemedicine.view.TelemedicineRootView
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.completion.viewmodel.TelemedicineAppointmentBookingCompletionViewModel
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.completion.viewmodel.TelemedicineAppointmentBookingCompletionViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.completion.viewmodel.TelemedicineAppointmentBookingCompletionViewModelImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.viewmodel.TelemedicineSelectCountryViewModel
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.viewmodel.TelemedicineSelectCountryViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.viewmodel.TelemedicineSelectCountryViewModelImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.TelemedicineAppointmentBookingViewModel
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.TelemedicineAppointmentBookingViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.viewmodel.TelemedicineAppointmentBookingViewModelImpl
import at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.viewmodel.TelemedicineSectionItemDetailsViewModel
import at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.viewmodel.TelemedicineSectionItemDetailsViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.sectionitemdetails.viewmodel.TelemedicineSectionItemDetailsViewModelImpl
import at.talvenex.subappassistance.root.telemedicine.startappointment.viewmodel.StartAppointmentBookingViewModel
import at.talvenex.subappassistance.root.telemedicine.startappointment.viewmodel.StartAppointmentBookingViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.startappointment.viewmodel.StartAppointmentBookingViewModelImpl
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.TelemedicinePromotionVideoViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.video.viewmodel.TelemedicinePromotionVideoViewModelImp
import at.talvenex.subappassistance.root.telemedicine.viewmodel.TelemedicineRootViewModel
import at.talvenex.subappassistance.root.telemedicine.viewmodel.TelemedicineRootViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.viewmodel.TelemedicineRootViewModelImpl

@Suppress("LongMethod")
@Composable
fun TelemedicineNavHost(navController: NavHostController) {
    // The start destination must be one of the routes registered below, so renaming the root route
    // means changing both strings together.
    NavHost(navController = navController, startDestination = "telemedicineRootView") {
        composable("telemedicineRootView") {
            telemedicineRootViewScreen(navController)
        }
        composable("telemedicineAppointmentBookingView") {
            telemedicineAppointmentBookingViewScreen(navController)
        }
        composable("telemedicineSelectCountryView") {
            telemedicineSelectCountryViewScreen(navController)
        }
        composable("telemedicineAppointmentBookingCompletion/{email}") {
            telemedicineAppointmentBookingCompletionScreen(navController)
        }
        // Arguments are matched to placeholders by name, so the order of the navArgument list does
        // not have to follow the segment order. A value containing a slash would split into extra
        // segments and stop matching unless it is encoded.
        composable(
            route =
                "telemedicineSectionItemDetails/" +
                    "{itemTitle}/" +
                    "{itemTitleDescription}/" +
                    "{itemContent}/" +
                    "{itemContentDescription}",
            arguments =
                listOf(
                    navArgument("itemTitle") { type = NavType.StringType },
                    navArgument("itemContent") { type = NavType.StringType },
                    navArgument("itemTitleDescription") { type = NavType.StringType },
                    navArgument("itemContentDescription") { type = NavType.StringType },
                ),
        ) {
            telemedicineSectionItemDetailsScreen(navController)
        }
    }
}

@Composable
private fun rootViewModel(): TelemedicineRootViewModel {
    // A new factory object is built on every recomposition. viewModel() only calls it when the
    // current owner holds no instance yet, and otherwise returns the stored one.
    val promotionVideoFactory = TelemedicinePromotionVideoViewModelFactory()
    val promotionViewModel =
        viewModel<TelemedicinePromotionVideoViewModelImp>(
            factory = promotionVideoFactory,
        )
    // The root view model depends on the promotion video view model. Inside a NavHost destination,
    // both are stored in the root back stack entry and live until that entry is popped.
    val rootFactory = TelemedicineRootViewModelFactory(promotionViewModel)
    return viewModel<TelemedicineRootViewModelImpl>(factory = rootFactory)
}

/**
 * This and the helpers below follow one pattern. Each builds a factory and lets viewModel() return
 * the instance scoped to whichever back stack entry is composing, so each screen keeps its own
 * view model across recompositions.
 */
@Composable
private fun startAppointmentBookingViewModel(): StartAppointmentBookingViewModel {
    val factory = StartAppointmentBookingViewModelFactory()
    return viewModel<StartAppointmentBookingViewModelImpl>(factory = factory)
}

@Composable
private fun createAppointmentBookingViewModel(): TelemedicineAppointmentBookingViewModel {
    val factory = TelemedicineAppointmentBookingViewModelFactory()
    return viewModel<TelemedicineAppointmentBookingViewModelImpl>(factory = factory)
}

@Composable
private fun telemedicineSelectCountryViewModel(): TelemedicineSelectCountryViewModel {
    val factory = TelemedicineSelectCountryViewModelFactory()
    return viewModel<TelemedicineSelectCountryViewModelImpl>(factory = factory)
}

@Composable
private fun telemedicineAppointmentBookingCompletionModel(): TelemedicineAppointmentBookingCompletionViewModel {
    val factory = TelemedicineAppointmentBookingCompletionViewModelFactory()
    return viewModel<TelemedicineAppointmentBookingCompletionViewModelImpl>(factory = factory)
}

@Composable
private fun telemedicineSectionItemViewModel(): TelemedicineSectionItemDetailsViewModel {
    val factory = TelemedicineSectionItemDetailsViewModelFactory()
    return viewModel<TelemedicineSectionItemDetailsViewModelImpl>(factory = factory)
}

@Composable
private fun telemedicineRootViewScreen(navController: NavHostController) {
    TelemedicineRootView(
        navController = navController,
        viewModel = rootViewModel(),
        startAppointmentBookingViewModel = startAppointmentBookingViewModel()
    )
}

/**
 * The country chosen on the select-country screen comes back through this entry's saved state.
 */
@Composable
private fun telemedicineAppointmentBookingViewScreen(navController: NavHostController) {
    // This is read from the entry being shown, which is the booking entry itself. The lookup runs
    // again on each recomposition, so a country written after returning from the select-country
    // screen is picked up. Without a current entry, country is null.
    val country = navController.currentBackStackEntry?.savedStateHandle?.let {
        extractSelectedCountryFromSavedStateHandle(it)
    }
    TelemedicineAppointmentBookingView(
        navController = navController,
        viewModel = createAppointmentBookingViewModel(),
        country = country
    )
}

@Composable
private fun telemedicineSelectCountryViewScreen(navController: NavHostController) {
    TelemedicineSelectCountryView(
        navController = navController,
        viewModel = telemedicineSelectCountryViewModel()
    )
}

@Composable
private fun telemedicineAppointmentBookingCompletionScreen(navController: NavHostController) {
    AppointmentBookingCompletionView(
        navController = navController,
        userEmail = navController.currentBackStackEntry?.arguments?.getString("email"),
        viewModel = telemedicineAppointmentBookingCompletionModel()
    )
}

/**
 * Navigation has decoded the four segments. A missing accessibility text arrives as "null".
 */
@Composable
private fun telemedicineSectionItemDetailsScreen(navController: NavHostController) {
    val arguments = navController.currentBackStackEntry?.arguments
    // The string "null" is turned into a real null: a segment "null" gives null, while "Heading"
    // stays "Heading". Missing arguments also give null.
    fun argument(name: String): String? = arguments?.getString(name)?.takeIf { it != "null" }
    // The route carries no id or icon, so both are empty strings. A missing title or content
    // becomes an empty string, while the two accessibility texts stay nullable.
    val dto = SectionItemDTO(
        id = "",
        title = argument("itemTitle") ?: "",
        content = argument("itemContent") ?: "",
        icon = "",
        accessibilityTitleDescription = argument("itemTitleDescription"),
        accessibilityContentDescription = argument("itemContentDescription")
    )
    // The view model comes from the details entry's own scope, so opening details for a different
    // item creates a new entry with a fresh instance.
    TelemedicineSectionItemDetailsView(
        navController = navController,
        dto = dto,
        viewModel = telemedicineSectionItemViewModel()
    )
}
