/*
 * Runs a full-screen search for picking one route location and hands the choice back to the caller
 * as the activity result. Callers build the launch Intent with createIntent, and onCreate reads
 * those extras to show or hide the quick actions, prefill the search bar and enable tracking.
 * Typed text goes to the shared view model, whose two LiveData streams drive the switch between
 * the result list, the empty view and the shortcuts panel that holds search history. Every
 * selection ends in returnResult or a direct setResult plus finish. Close and back return
 * RESULT_CANCELED, and choosing on the map returns SEARCH_ON_MAP_ID.
 */
package at.talvenex.smr.ui.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import at.talvenex.smr.R
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.search.CurrentLocationData
import at.talvenex.smr.data.search.LoadedLocationData
import at.talvenex.smr.data.search.LoadingLocationData
import at.talvenex.smr.data.search.SearchHistoryItem
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.databinding.ActivityRouteSearchBinding
import at.talvenex.smr.ui.base.BaseActivity
import at.talvenex.smr.ui.bottomsheet.content.fragments.SearchBottomSheetFragment
import at.talvenex.smr.ui.bottomsheet.content.items.LocationData
import at.talvenex.smr.ui.favorites.SelectFromFavoritesActivity
import at.talvenex.smr.ui.logic.SearchBottomSheetViewModel
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.hideSoftKeyboard
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.pendingTransition
import at.talvenex.smr.util.extensions.softInputMode
import at.talvenex.smr.util.permissions.LocationPermissionManager
import at.talvenex.smr.util.permissions.LocationPermissionResult
import at.talvenex.smr.util.tracking.RoutePlannerTracker
import org.koin.android.ext.android.inject
import kotlin.LazyThreadSafetyMode

class RouteSearchActivity : BaseActivity() {

    /**
     * Inflated on first access. NONE skips locking, so the binding must only be touched from the
     * main thread, as every use here is.
     */
    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityRouteSearchBinding.inflate(layoutInflater)
    }

    /**
     * Holds the window's soft input mode from before onCreate switches it to ADJUST_RESIZE, so
     * onDestroy can put it back. It stays null if the window was absent.
     */
    private var oldSoftInputMode: Int? = null

    private val viewModel: SearchBottomSheetViewModel by inject()
    private val permissionManager by inject<LocationPermissionManager>()

    /**
     * When true, the next Loading state shows three placeholder rows instead of the search bar
     * spinner. It is cleared after one placeholder display and reset by showSearchShortCuts, so
     * only the first search after the shortcuts were visible gets placeholders.
     */
    private var showLoadingAnimation: Boolean = true

    /**
     * Taken from the launch intent. While it is null, no RoutePlannerTracker call is made.
     */
    private var trackingType: String? = null

    companion object {
        const val ROUTE_SEARCH_RESULT_ID = 1234

        /**
         * A result code, not a request code: the caller gets it as resultCode instead of RESULT_OK
         * when the user wants to pick the point on the map.
         */
        const val SEARCH_ON_MAP_ID = 4321

        const val SHOW_CURRENT_LOCATION = "SHOW_CURRENT_LOCATION"
        const val SHOW_FAVORITES = "SHOW_FAVORITES"
        const val SHOW_SELECT_ON_MAP = "SHOW_SELECT_ON_MAP"

        const val PRE_FILLED_TEXT = "PRE_FILLED_TEXT"

        const val TRACKING_TYPE = "TRACKING_TYPE"

        const val EXTRA_ROUTE_SEARCH_RESULT = "EXTRA_ROUTE_SEARCH_RESULT"

        /**
         * Number of history entries requested once in loadInitialData.
         */
        const val NUMBER_OF_SEARCH_HISTORY = 10

        /**
         * The defaults match the fallback values in loadIntentData, so leaving an extra out and
         * passing true behave the same. Null strings are stored and read back as null.
         */
        fun createIntent(
                context: Context,
                trackingType: String? = null,
                preFilledText: String? = null,
                shouldShowCurrentLocation: Boolean = true,
                shouldShowFavorites: Boolean = true,
                shouldShowSelectOnMap: Boolean = true
        ): Intent {
            return Intent(context, RouteSearchActivity::class.java)
                    .putExtra(SHOW_CURRENT_LOCATION, shouldShowCurrentLocation)
                    .putExtra(SHOW_FAVORITES, shouldShowFavorites)
                    .putExtra(SHOW_SELECT_ON_MAP, shouldShowSelectOnMap)
                    .putExtra(PRE_FILLED_TEXT, preFilledText)
                    .putExtra(TRACKING_TYPE, trackingType)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content view must be set before the setup calls below, because they all reach into
        // viewBinding's child views.
        setContentView(viewBinding.root)

        addWindowInset()

        pendingTransition(enterAnim = R.anim.slide_in_bottom, exitAnim = R.anim.stay)
        setupOnClickListeners()
        setupSearchBarListener()
        setupObservers()
        loadInitialData()
        // This runs after setupOnClickListeners and setupSearchBarListener, so the quick-action
        // visibilities and the prefilled text are applied to views whose listeners are already
        // installed.
        loadIntentData()

        // Captured before the override on the next line, otherwise onDestroy would restore
        // ADJUST_RESIZE instead of the caller's mode.
        oldSoftInputMode = this.window?.softInputMode
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        viewBinding.uiSearchBar.focusAndShowKeyboard()
    }

    private fun addWindowInset() {
        viewBinding.root.addInsetPadding(listOf(WindowInsetsCompat.Type.systemBars()))
    }

    private fun loadIntentData() {
        val shouldShowCurrentLocation = intent.getBooleanExtra(SHOW_CURRENT_LOCATION, true)
        val shouldShowFavorites = intent.getBooleanExtra(SHOW_FAVORITES, true)
        val shouldShowSelectOnMap = intent.getBooleanExtra(SHOW_SELECT_ON_MAP, true)
        trackingType = intent.getStringExtra(TRACKING_TYPE)

        viewBinding.uiQuickActions.apply {
            setCurrentLocationViewVisibility(shouldShowCurrentLocation)
            setFavoriteViewVisibility(shouldShowFavorites)
            setSelectOnMapViewVisibility(shouldShowSelectOnMap)

            // Sends an empty Intent with SEARCH_ON_MAP_ID rather than RESULT_OK, so the caller
            // must check for that code.
            onSelectFromMapClicked = {
                trackingType?.let { RoutePlannerTracker.trackSelectFromMapInRoute(it) }
                this@RouteSearchActivity.setResult(SEARCH_ON_MAP_ID, Intent())
                finish()
            }
        }

        val preFilledText = intent.getStringExtra(PRE_FILLED_TEXT)
        // Only a null extra is skipped. An empty string is still written into the bar.
        preFilledText?.let {
            viewBinding.uiSearchBar.text = (preFilledText)
        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        // The result is set before the default back handling so the caller sees an explicit
        // cancel.
        setResult(Activity.RESULT_CANCELED, intent)
        super.onBackPressed()
    }

    override fun onDestroy() {
        oldSoftInputMode?.let { this.window?.setSoftInputMode(it) }
        super.onDestroy()
    }

    private fun setupOnClickListeners() {
        // Hides the keyboard before finishing and reports RESULT_CANCELED, the same outcome as the
        // back button.
        viewBinding.uiCloseButton.onClick = {
            this.hideSoftKeyboard()
            val intent = Intent()
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
        // Any scroll of the content hides the keyboard.
        viewBinding.uiParentScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            this.hideSoftKeyboard()
        })

        viewBinding.uiQuickActions.apply {
            onCurrentLocationClicked = {
                trackingType?.let { RoutePlannerTracker.trackCurrentLocationInRoute(it) }

                permissionManager.requestLocationPermission(this@RouteSearchActivity) { result ->
                    if (result == LocationPermissionResult.PERMISSION_GRANTED
                            || result == LocationPermissionResult.PERMISSION_GRANTED_LOCATION_DISABLED) {
                        val intent = Intent()
                        intent.putExtra(EXTRA_ROUTE_SEARCH_RESULT, CurrentLocationData(null))
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }
            onFavoritesLocationClicked = {
                trackingType?.let { RoutePlannerTracker.trackFavoriteInRoute(it) }

                viewModel.doOnLogin(this@RouteSearchActivity, this@RouteSearchActivity) {
                    SelectFromFavoritesActivity.show(this@RouteSearchActivity, true)
                }
            }
        }

        viewBinding.uiSearchShortcuts.apply {
            onDefinedLocationClick = {

            }
            // Copies the history entry's name into the search bar instead of returning the entry
            // itself.
            onFillInLastSearchLocation = {
                viewBinding.uiSearchBar.text = (it.name)
            }
            onLastRouteClick = {

            }
        }

        viewBinding.uiSearchResults.apply {
            onFillInSearchLocation = {
                viewBinding.uiSearchBar.text = (it.name)
            }
            onSearchResultClicked = { locationData ->
                //save to search history
                viewModel.saveToSearchHistory(locationData)
                returnResult(locationData)
            }
        }

        viewBinding.uiSearchShortcuts.apply {
            // History entries are converted with toSearchResultItem, so the caller receives the
            // same kind of object as for a fresh search result.
            onLastSearchLocationClick = { searchHistoryItem ->
                trackingType?.let { RoutePlannerTracker.trackHistoryDestinationInRoute(it) }
                returnResult(searchHistoryItem.toSearchResultItem())
            }
            onDeleteSearchHistoryItem = { searchHistoryItem ->
                viewModel.deleteItemFromSearchHistory(searchHistoryItem)
            }
            onDeleteRouteHistoryItem = { routeHistoryItem ->
                viewModel.deleteItemFromRouteHistory(routeHistoryItem)
            }
        }
    }

    /**
     * Shared exit for all location choices. Only SearchResultLocationData is written to search
     * history; other kinds, such as a DefinedLocation from favorites, are returned as they are.
     */
    private fun returnResult(result: LocationData) {
        val intent = Intent()

        (result as? SearchResultLocationData)?.let { viewModel.saveToSearchHistory(it) } // save search result also to history

        intent.putExtra(EXTRA_ROUTE_SEARCH_RESULT, result)
        setResult(Activity.RESULT_OK, intent)
        finish()
        hideSoftKeyboard()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // result carrying a selected POI
        if (requestCode == SelectFromFavoritesActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            data?.let {
                val selectedPoi = it.getParcelableExtra<DefinedLocation>("SELECTED_POI")
                selectedPoi?.let { poi -> returnResult(poi) }
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun loadInitialData() {
        viewModel.loadSearchHistory(NUMBER_OF_SEARCH_HISTORY)
    }

    override fun finish() {
        super.finish()
        // Every finish() call in this class goes through this override, so the slide-out-top exit
        // animation plays whenever one of them closes the screen.
        pendingTransition(true, R.anim.stay, R.anim.slide_out_top)
    }

    private fun setupSearchBarListener() {
        viewBinding.uiSearchBar.apply {
            onSearchTermChanged = {
                if (it.isBlank() || it.length <= 2) {
                    viewModel.cancelLocationSearch()
                    this@RouteSearchActivity.showSearchShortCuts()
                } else {
                    when {
                        // Text that matches the coordinate pattern is searched as coordinates.
                        // Anything else is searched as a place name.
                        SearchBottomSheetFragment.COORDINATE_REGEX.matches(it) -> viewModel.searchForCoordinates(it)
                        else -> viewModel.searchForLocations(it)
                    }
                    this@RouteSearchActivity.showSearchResults()
                }
            }
            // The confirm action returns the top entry of whichever panel is visible. That is the
            // newest history item while the shortcuts are shown, otherwise the first loaded
            // result. Nothing happens if that LiveData has no value or an empty list.
            onConfirm = {
                when {
                    //shortcuts
                    viewBinding.uiSearchShortcuts.isVisible -> {
                        viewModel.searchHistoryLiveData.value?.data?.firstOrNull()
                                ?.let { returnResult(it.toSearchResultItem()) }
                    }
                    else -> {
                        viewModel.searchResultLiveData.value?.data?.firstOrNull()
                                ?.let { returnResult(it) }
                    }
                }
            }
        }
    }

    private fun setupObservers() {

        viewModel.searchResultLiveData.observe(this) { loadableData ->
            when (loadableData) {
                is Loaded -> {
                    // An empty loaded list shows the empty-result view in place of the list.
                    if (loadableData.data.isNotEmpty()) {
                        viewBinding.uiEmptyResult.makeGone()
                        viewBinding.uiSearchResults.makeVisible()
                    } else {
                        viewBinding.uiEmptyResult.makeVisible()
                        viewBinding.uiSearchResults.makeGone()
                    }
                    viewBinding.uiSearchBar.hideLoading()
                    // Replaces any loading placeholders with the loaded items, each wrapped in
                    // LoadedLocationData.
                    viewBinding.uiSearchResults.setData(loadableData.data.map { LoadedLocationData(it) })
                }
                is Failed -> {
                    // A failed search shows the exception's dialog and leaves the empty-result
                    // view visible.
                    loadableData.exception.showAlertDialog(this)
                    viewBinding.uiSearchBar.hideLoading()
                    viewBinding.uiEmptyResult.makeVisible()
                    viewBinding.uiSearchResults.makeGone()
                }
                is Loading -> {
                    when {
                        showLoadingAnimation -> {
                            // Three LoadingLocationData entries act as skeleton rows until the
                            // Loaded state replaces them.
                            viewBinding.uiSearchResults.setData(listOf(
                                LoadingLocationData(),
                                LoadingLocationData(),
                                LoadingLocationData()))
                            showLoadingAnimation = false
                        }
                        else -> {
                            viewBinding.uiSearchBar.showLoading()
                        }
                    }
                }
                else -> {}
            }
        }

        // History updates only refill the shortcuts panel. They do not change which panel is
        // visible.
        viewModel.searchHistoryLiveData.observe(this) { loadableData ->
            when (loadableData) {
                is Loaded -> setData(loadableData.data)
                is Failed -> loadableData.exception.showAlertDialog(this)
                else -> {}
            }
        }
    }

    /**
     * Only the history slot of SearchShortcutsData is filled. The other two slots are passed as
     * null.
     */
    fun setData(data: List<SearchHistoryItem>) {
        viewBinding.uiSearchShortcuts.setData(SearchShortcutsData(
            null,
            data,
            null))
    }

    /**
     * Switching to results hides the quick actions and shortcuts. The empty view stays hidden
     * until the observer reports an empty list or a failure.
     */
    private fun showSearchResults() {
        viewBinding.uiSearchResults.makeVisible()
        viewBinding.uiEmptyResult.makeGone()
        viewBinding.uiQuickActions.makeGone()
        viewBinding.uiSearchShortcuts.makeGone()
    }

    private fun showSearchShortCuts() {
        // Re-arms the placeholder rows for the next search that starts from the shortcuts panel.
        showLoadingAnimation = true

        viewBinding.uiSearchResults.makeGone()
        viewBinding.uiEmptyResult.makeGone()
        viewBinding.uiQuickActions.makeVisible()
        viewBinding.uiSearchShortcuts.makeVisible()
    }
}
