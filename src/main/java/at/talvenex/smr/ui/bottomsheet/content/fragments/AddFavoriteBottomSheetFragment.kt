/*
 * Runs a bottom sheet where the user creates or edits a favorite location. After base setup,
 * observers are attached to the view model's LiveData for the defined state, edit mode and
 * favorite lists, and those values drive the favorite view; the sheet's data is then loaded into
 * the view model. The address comes from the route search activity, whose result either sets the
 * location on the view model or, for the select-on-map code, pushes a search-result sheet centred
 * on the current map box. Saving and deleting each return LiveData that is handled on its first
 * result only, then either leave the sheet or re-enable the UI and show the error. While the sheet
 * sits at its default snapping point the window uses adjust-resize soft input, and the earlier
 * mode is put back on pause.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.content.Intent
import android.net.Uri
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import at.talvenex.smr.R
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.favorite.DefinedLocationList
import at.talvenex.smr.data.search.KnownLocationData
import at.talvenex.smr.data.search.LongPressLocationData
import at.talvenex.smr.data.search.ShortCutFavoriteType
import at.talvenex.smr.data.search.SearchResultLocationData
import at.talvenex.smr.databinding.FragmentBottomsheetAddFavoriteBinding
import at.talvenex.smr.ui.bottomsheet.content.items.AddFavoriteBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.LocationData
import at.talvenex.smr.ui.bottomsheet.content.items.ResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.SearchResultBottomSheetData
import at.talvenex.smr.ui.bottomsheet.content.items.favorites.FavoriteListLoadingSheetItem
import at.talvenex.smr.ui.bottomsheet.content.items.favorites.NewFavoriteListSheetItem
import at.talvenex.smr.ui.favorites.AddFavoriteListDialog
import at.talvenex.smr.ui.logic.AddFavoriteBottomSheetViewModel
import at.talvenex.smr.ui.search.RouteSearchActivity
import at.talvenex.smr.util.errors.Completable
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.hideKeyboard
import at.talvenex.smr.util.extensions.showAlertDialog
import at.talvenex.smr.util.extensions.softInputMode
import at.talvenex.smr.util.extensions.toGeographicSelectionsCenter
import at.talvenex.smr.util.extensions.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddFavoriteBottomSheetFragment : BottomSheetFragment<AddFavoriteBottomSheetData>(
    R.layout.fragment_bottomsheet_add_favorite
) {

    private val viewBinding by viewBinding(FragmentBottomsheetAddFavoriteBinding::bind)
    internal val viewModel by viewModel<AddFavoriteBottomSheetViewModel>()

    /**
     * Registered as a field initializer because the Activity Result API requires launchers to be
     * registered before the fragment is started; the route search is launched from onAddressClick.
     */
    private val searchResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data: Intent? = result.data
            // Result code for "select on map" from the route search
            if (resultCode == RouteSearchActivity.SEARCH_ON_MAP_ID) {
                goToSearchOnMap()
                return@registerForActivityResult
            }

            // Only a KnownLocationData result is used; a missing extra, as on cancel, or any other
            // LocationData subtype gives null and nothing changes.
            val selectedLocation = data?.getParcelableExtra<LocationData>("EXTRA_ROUTE_SEARCH_RESULT") as? KnownLocationData
            if (selectedLocation != null) {
                // The shown address text is updated only when a name resolves, but the location is
                // handed to the view model either way.
                selectedLocation.getName(requireContext())?.let {
                    viewBinding.uiFavoriteView.addressText = it
                }
                viewModel.setLocationData(selectedLocation)
            }
        }

    /**
     * Holds the window mode captured by adaptInputMode; it stays null until the sheet reaches its
     * snapping point, and until then restoreOldInputMode does nothing.
     */
    private var oldSoftInputMode: Int?  = null

    /**
     * Observers are attached before setupUI calls loadData, and listeners are wired last.
     */
    override fun onSetupCompleted() {
        super.onSetupCompleted()
        setupObservers()
        setupUI()
        setupListener()
    }

    private fun setupUI() {
        // With no sheet data, nothing is loaded and the headline keeps its layout text.
        data?.let { data ->
            viewModel.loadData(data)

            // Only HOME and WORK get their own titles; every other favorite type falls to the
            // generic "new" title.
            viewBinding.uiHeadlineTv.text = when (data.favoriteType) {
                ShortCutFavoriteType.HOME -> { getString(R.string.favorite_home_new_title) }
                ShortCutFavoriteType.WORK -> { getString(R.string.favorite_work_new_title) }
                else -> { getString(R.string.favorite_other_new_title) }
            }

            viewBinding.uiFavoriteView.setData(data.definedLocation, data.favoriteType)
        }
    }

    private fun setupObservers() {
        viewModel.locationDefined.observe(viewLifecycleOwner) { defined ->
            viewBinding.uiFavoriteView.locationDefined(defined)
        }

        viewModel.editMode.observe(viewLifecycleOwner) { isEdit ->
            if (isEdit) {
                // In edit mode the headline is chosen from the favorite's id string, "home" or
                // "work", not from its type; setToEditMode still runs when no favorite location is
                // returned.
                viewModel.getFavoriteLocation()?.let { location ->
                    viewBinding.uiFavoriteView.editExisting(location)
                    val headlineRes = when (location.id) {
                        "home" -> { R.string.favorite_home_edit_title }
                        "work" -> { R.string.favorite_work_edit_title }
                        else -> { R.string.favorite_other_edit_title }
                    }
                    viewBinding.uiHeadlineTv.setText(headlineRes)
                }
                viewBinding.uiFavoriteView.setToEditMode()
            }
        }

        // While loading, four placeholder rows plus the new-list item are shown; the Loaded branch
        // replaces them with the loaded items.
        viewModel.favoriteLists.observe(viewLifecycleOwner) { lists ->
            when (lists) {
                NotLoaded -> TODO()
                is Loading -> {
                    // Set Loading items
                    viewBinding.uiFavoriteView.setItemsAndNotify(listOf(
                        FavoriteListLoadingSheetItem("aaaaaaaa"),
                        FavoriteListLoadingSheetItem("aaaaaaaaaaaaa"),
                        FavoriteListLoadingSheetItem("aaaaaaa"),
                        FavoriteListLoadingSheetItem("aaaaaaaaaaaa"),
                        NewFavoriteListSheetItem()
                    ))
                }
                is Loaded -> {
                    viewBinding.uiFavoriteView.setItemsAndNotify(
                        lists.data
                    )
                }
                is Failed -> {
                    // TODO: Handle error state
                    lists.exception.log()
                }
            }
        }
    }

    private fun setupListener() {
        viewBinding.uiFavoriteView.onHideKeyboard = { hideKeyboard() }
        viewBinding.uiFavoriteView.onFinishButton = { saveFavorite() }
        viewBinding.uiFavoriteView.onRemoveFavorite = { openDeleteDialog() }
        // The current address text pre-fills the search, and the picked result comes back through
        // searchResultLauncher.
        viewBinding.uiFavoriteView.onAddressClick = { startSearch ->
            val searchIntent =
                RouteSearchActivity.createIntent(requireContext(), preFilledText = startSearch)
            searchResultLauncher.launch(searchIntent)
        }

        viewBinding.uiFavoriteView.performListSelection = {
            viewModel.performListSelection(it)
        }
        viewBinding.uiFavoriteView.performAddFavoritesList = {
            performAddFavoritesList()
        }


        viewBinding.uiCloseButton.onClick = {
            goBack()
        }
    }

    private fun performAddFavoritesList() {
        // The create-list dialog opens only from the doOnLogin callback; the entered title and
        // description become a new list passed to createFavoriteList.
        poiViewModel.doOnLogin(requireActivity(), viewLifecycleOwner)
        {
            AddFavoriteListDialog.show(parentFragmentManager) { title, description ->
                viewModel.createFavoriteList(
                    DefinedLocationList.asNew(
                        title = title,
                        note = description
                    )
                )
            }
        }
    }

    private fun saveFavorite() {
        // The view stays disabled while saving; only the failure branch re-enables it, since
        // success leaves the sheet.
        viewBinding.uiFavoriteView.disableLoadUi()
        val address = viewBinding.uiFavoriteView.addressText
        val liveData = viewModel.saveFavorite(
            note = viewBinding.uiFavoriteView.notes,
            addressText = address,
            isHome = viewBinding.uiFavoriteView.isHome,
            isWork = viewBinding.uiFavoriteView.isWork
        )
        // Observers are removed on the first result, so each save acts on exactly one outcome even
        // if the LiveData emits again.
        liveData.observe(viewLifecycleOwner)
        { result ->
            liveData.removeObservers(viewLifecycleOwner)
            when(result) {
                is Completable.Completed -> goBack(result.data)
                is Completable.Failed -> {
                    viewBinding.uiFavoriteView.enableLoadUi()
                    // The exception is nullable; when it is null the UI is re-enabled without
                    // showing a dialog.
                    result.exception?.showAlertDialog(this)
                }
            }
        }
    }

    private fun openDeleteDialog() {
        // Deletion needs confirmation; the cancel button only dismisses the dialog.
        val deleteDialough = AlertDialog.Builder(requireContext())
            .setTitle(R.string.edit_favorite_remove_dialog_title)
            .setMessage(R.string.edit_favorite_remove_dialog_message)

            .setPositiveButton(R.string.edit_favorite_remove_dialog_button)
            { _, _ ->
                deleteFavorite()
            }
            .setNegativeButton(R.string.button_cancel) { _, _ ->
                // Do nothing
            }
        requireActivity().showAlertDialog(deleteDialough)
    }

    private fun deleteFavorite() {
        viewBinding.uiFavoriteView.disableLoadUi()
        // Same one-shot handling as saveFavorite: the first result either leaves the sheet or
        // re-enables the view and shows the error.
        val liveData = viewModel.deleteFavorite()
        liveData.observe(viewLifecycleOwner) { result ->
            liveData.removeObservers(viewLifecycleOwner)
            when (result) {
                is Completable.Completed -> {
                    goBack()
                }
                is Completable.Failed -> {
                    viewBinding.uiFavoriteView.enableLoadUi()
                    result.exception?.showAlertDialog(this)
                }
            }
        }
    }

    private fun goToSearchOnMap() {
        // When there is no bounding box or no centre can be derived, the method returns silently
        // and the sheet stays open.
        val currentBbox = mapCoordinator.getCurrentBboxWithInsets() ?: return
        val center = currentBbox.toGeographicSelectionsCenter() ?: return

        val selectionData = LongPressLocationData(
            location = center,
        )

        // The pushed sheet runs in SelectOnMap mode tagged "add-favorite" and does not offer a
        // search when the map moves.
        val nextBottomSheetData = SearchResultBottomSheetData(
            searchResult = selectionData,
            showSearchHereOnMapMove = false,
            mode = ResultBottomSheetData.SearchResultMode.SelectOnMap("add-favorite")
        )
        bottomSheetManager.addToStack(nextBottomSheetData)
    }

    /**
     * Before leaving, the stacked "search-result" sheet gets a copy of its
     * SearchResultLocationData whose id is the saved favorite's id, for example "home", or null
     * when no location is given. Entries whose data or search result is of another type are
     * returned unchanged.
     */
    internal fun goBack(definedLocation: DefinedLocation?) {
        bottomSheetManager.updateExistingBottomSheetDataOnStack("search-result") {
            if (it.data is SearchResultBottomSheetData) {
                val newData = (it.data.searchResult as? SearchResultLocationData)?.let { searchResultLocationData ->
                    searchResultLocationData.copy(id = definedLocation?.id)
                }?.let { searchResultLocationData ->
                    it.data.copy(
                        searchResult = searchResultLocationData
                    )
                }?.let { searchResultBottomSheetData ->
                    it.copy(data = searchResultBottomSheetData)
                } ?: it
                newData
            } else {
                it
            }
        }
        // The parameterless goBack dismisses this sheet after the stacked entry has been updated.
        goBack()
    }

    private fun adaptInputMode() {
        // The current mode is saved before switching to adjust-resize, so restoreOldInputMode can
        // put it back.
        activity?.window?.let { window ->
            oldSoftInputMode = window.softInputMode
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private fun restoreOldInputMode() {
        oldSoftInputMode?.let { old ->
            activity?.window?.setSoftInputMode(old)
        }
    }

    override fun onResume() {
        data?.run {
            // Adjust-resize is applied only once the sheet reaches its configured default snapping
            // point; without a configuration or snapping point the window mode is never changed.
            configuration?.defaultSnappingPoint?.let { snappingPoint ->
                bottomSheetManager.doOnSnappingPoint(snappingPoint) {
                    adaptInputMode()
                }
            }
        }

        super.onResume()
    }

    override fun onPause() {
        // Restoring on pause keeps adjust-resize from staying on the window after this sheet is
        // paused.
        restoreOldInputMode()
        super.onPause()
    }

    /**
     * Deep links are not handled here, so every URI returns false.
     */
    override fun onDeeplink(deeplink: Uri) = false
}
