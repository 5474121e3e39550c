/*
 * Shows a searchable list of countries from the view model and returns the chosen one to the
 * previous screen. The typed query lives only in this composable, and the list is filtered on
 * every recomposition by case-insensitive substring match on the name. Tapping a row only reports
 * the country to the view model. When the view model then exposes a navigation event, the view
 * writes the country's name, code and flag into the previous back stack entry's saved state,
 * navigates up and acknowledges the event.
 */
package at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import at.talvenex.subappassistance.R
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.domain.model.TelemedicineCountry
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.viewmodel.TelemedicineSelectCountryViewModel
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.viewmodel.TelemedicineSelectCountryViewModelFactory
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.viewmodel.TelemedicineSelectCountryViewModelImpl
import at.talvenex.subappassistance.root.telemedicine.appointmentbooking.selectcountry.viewmodel.event.SelectCountryNavigationEvent
import at.talvenex.subappassistance.root.telemedicine.components.BaseScaffold

@Composable
fun TelemedicineSelectCountryView(
    navController: NavController,
    viewModel: TelemedicineSelectCountryViewModel
) {
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so the screen is tracked once when this composable enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = Unit) {
        viewModel.trackSelectCountryScreen()
    }
    val scrollState = rememberScrollState()
    var searchQuery by remember { mutableStateOf(TextFieldValue()) }

    // A null list is treated as empty, so the screen still renders with a search field and no
    // rows.
    val countries = viewModel.countries.orEmpty()

    // An empty query matches every name, because contains("") is true, so the full list shows
    // until the user types. For example, "aus" matches both "Austria" and "Australia".
    val filteredCountries = countries.filter {
        it.name.contains(searchQuery.text, ignoreCase = true)
    }

    // Handle navigation
    viewModel.navigationEvent?.let { navigationEvent ->
        handleNavigationEvent(navigationEvent, navController, viewModel)
    }

    // The content column below takes only start and end from the scaffold's inner padding,
    // resolved as left-to-right. Its top padding comes from the system bar inset plus 10dp, and
    // its bottom padding is zero.
    BaseScaffold(
        appBarTitle = stringResource(R.string.telemedicine__appointment_booking_select_country_title),
        appBarBackgroundColor = colorResource(R.color.talvenex_yellow),
        onBackButtonClick = { navController.navigateUp() },
    ) { innerPadding ->

        Column(
            modifier = Modifier.padding(
                start = innerPadding.calculateStartPadding(LayoutDirection.Ltr),
                top = WindowInsets.systemBars.asPaddingValues().calculateTopPadding() + 10.dp,
                end = innerPadding.calculateEndPadding(LayoutDirection.Ltr),
                bottom = 0.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The field holds no state of its own, so each keystroke must be written back here for
            // the text to appear and for the list to be refiltered.
            SearchTextField(
                searchQuery = searchQuery,
                onSearchQueryChanged = { newQuery ->
                    searchQuery = newQuery
                }
            )
            // Every filtered country is composed at once inside a scrolling Column, not lazily.
            // This column is also the focus target, so it needs focusRequester before focusable to
            // receive the request below.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(Color.White)
                    .verticalScroll(scrollState)
                    .focusRequester(focusRequester)
                    .focusable(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // requestFocus throws if the FocusRequester is not yet attached to a focus node, so it
                // runs once this column is in place. Focus goes to the list column, not to the search field.
                LaunchedEffect(Unit) { focusRequester.requestFocus() }
                // Only rows before the last index get a divider. With three countries, lastIndex
                // is 2, so rows 0 and 1 show a divider and row 2 does not. A single country shows
                // none.
                filteredCountries.forEachIndexed { index, country ->
                    CountryItemView(country, index < filteredCountries.lastIndex) {
                        // The view does not navigate here. It only reacts once the view model sets
                        // navigationEvent.
                        viewModel.selectedCountry(country)
                    }
                }
            }
        }
    }
}

/**
 * Runs during composition whenever navigationEvent is non-null, so the event is acknowledged at
 * the end to signal that navigation has been done.
 */
private fun handleNavigationEvent(
    navigationEvent: SelectCountryNavigationEvent,
    navController: NavController,
    viewModel: TelemedicineSelectCountryViewModel
) {
    when (navigationEvent) {
        is SelectCountryNavigationEvent.NavigateBack -> {
            // The results are written before navigateUp because previousBackStackEntry refers to a
            // different entry once the stack has popped. If there is no previous entry, nothing is
            // stored, but the screen still navigates up. The receiving screen must read these
            // exact key strings.
            navController.previousBackStackEntry?.savedStateHandle?.let {
                it["countryName"] = navigationEvent.selectedCountryName
                it["countryCode"] = navigationEvent.selectedCountryCode
                it["countryFlag"] = navigationEvent.selectedCountryFlag
            }
            navController.navigateUp()
            viewModel.navigationEventIsHandled()
        }
    }
}

@Composable
private fun CountryItemView(
    country: TelemedicineCountry,
    showDivider: Boolean,
    onItemClick: () -> Unit
) {
    // The whole column is clickable, so the tap area includes both 16dp spacers around the text,
    // not just the text itself.
    Column(
        modifier = Modifier
            .clickable { onItemClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Spacer(Modifier.height(16.dp))
        // The flag and the name are joined with two spaces in one Text, so they wrap and scale
        // together.
        Text(
            text = "${country.flag}  ${country.name}",
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp),
            fontSize = 16.sp,
        )
        Spacer(Modifier.height(16.dp))
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                color = colorResource(R.color.light_gray)
            )
        }
    }
}

/**
 * Stateless search input: the caller owns the value and receives every edit through
 * onSearchQueryChanged.
 */
@Composable
fun SearchTextField(
    searchQuery: TextFieldValue,
    onSearchQueryChanged: (TextFieldValue) -> Unit
) {

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color.White,
                shape = RoundedCornerShape(8.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The keyboard controller can be null, hence the safe call in onSearch. The search action
        // only hides the keyboard, since filtering already happens on each change.
        val softwareKeyboardController = LocalSoftwareKeyboardController.current
        TextField(
            value = searchQuery,
            onValueChange = onSearchQueryChanged,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(text = "Search") },
            leadingIcon = { Icon(imageVector = Icons.Default.Search, contentDescription = null) },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Search,
            ),
            keyboardActions = KeyboardActions(
                onSearch = {
                    softwareKeyboardController?.hide()
                }
            ),
            maxLines = 1,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = colorResource(R.color.lighter_gray),
                unfocusedContainerColor = colorResource(R.color.lighter_gray),
                focusedIndicatorColor = colorResource(R.color.talvenex_yellow),
                unfocusedIndicatorColor = colorResource(R.color.lighter_gray)
            )
        )
    }
}

@Composable
@Preview(showBackground = true)
fun TelemedicineSelectCountryPreview() {
    val navController = rememberNavController()
    // The preview builds the concrete view model through its factory and passes a fresh
    // NavController, so the preview depends on whatever data that factory provides.
    val viewModel: TelemedicineSelectCountryViewModelImpl = viewModel(
        factory = TelemedicineSelectCountryViewModelFactory()
    )
    TelemedicineSelectCountryView(navController, viewModel)
}
