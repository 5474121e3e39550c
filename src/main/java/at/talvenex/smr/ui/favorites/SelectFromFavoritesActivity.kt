/*
 * Shows the user's favorite places in a list, lets them sort, edit or delete entries, and returns
 * a tapped place to the caller as an activity result. The adapter's layouts are registered in
 * init, before onCreate attaches the adapter, so every item type the view model emits already has
 * a binder. onCreate wires insets, observers and listeners, then asks the view model to load
 * favorites using the home/work flag from the launching intent. The observer turns the Loading,
 * Loaded and Failed states into adapter contents. Tapping a POI puts it in the result intent under
 * SELECTED_POI_EXTRA and finishes the screen.
 */
package at.talvenex.smr.ui.favorites

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.search.ShortCutFavoriteType
import at.talvenex.smr.databinding.ActivitySelectFromFavoritesBinding
import at.talvenex.smr.databinding.ElementPoiEmptyListAdapterLayoutBinding
import at.talvenex.smr.databinding.ElementPoiListAdapterLayoutBinding
import at.talvenex.smr.ui.base.BaseActivity
import at.talvenex.smr.ui.bottomsheet.content.items.BottomSheetItem
import at.talvenex.smr.ui.logic.SelectFromFavoritesViewModel
import at.talvenex.smr.ui.logic.data.PoiSortType
import at.talvenex.smr.ui.poi.PoiEmptyStateViewData
import at.talvenex.smr.ui.poi.PoiListViewData
import at.talvenex.smr.ui.poi.PoiLoadingItem
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetDialog
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetHeaderItem
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetSelectorItem
import at.talvenex.smr.util.ImageResource
import at.talvenex.smr.util.errors.ExceptionCause
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.permissions.LocationPermissionManager
import at.talvenex.smr.util.permissions.LocationPermissionResult
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.tracking.FavoriteTracker
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SelectFromFavoritesActivity : BaseActivity() {

    /**
     * Inflated on first access, which is setContentView in onCreate; the NONE mode skips locking
     * because only the main thread reads it.
     */
    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) { ActivitySelectFromFavoritesBinding.inflate(layoutInflater) }
    val viewModel: SelectFromFavoritesViewModel by viewModel()
    private val locationPermissionManager : LocationPermissionManager by inject()
    /**
     * Built at construction so init can register layouts on it; typed as BottomSheetItem so POI
     * rows, loading placeholders and the empty state share one list.
     */
    private val favoriteAdapter = EasyAdapter<BottomSheetItem>()

    init {
        favoriteAdapter.addLayout(
            AdapterItemLayout(
                PoiListViewData::class,
                R.layout.element_poi_list_adapter_layout
            ) { view, poi, _ ->
                val binding = ElementPoiListAdapterLayoutBinding.bind(view)
                binding.uiPoiView.setData(poi)
                // Tapping the row itself returns this POI to the caller and closes the screen.
                binding.uiPoiView.onClick = (::selectPoi)
                binding.uiEdit.setOnClickListener { onEditFavoriteClick(poi) }
                binding.uiFavorite.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_favorite_black))
                // Deletes by id through the view model, then closes the swiped row so it does not
                // stay open while the list updates.
                binding.uiFavorite.setOnClickListener { viewModel.deleteFavorite(poi.id)
                    binding.uiParentSwipeContainer.close(true)
                    FavoriteTracker.trackDeleteFavorite()
                }
            })

        favoriteAdapter.addLayout(
            AdapterItemLayout(
                PoiEmptyStateViewData::class,
                R.layout.element_poi_empty_list_adapter_layout
            ) { view, emptyState, _ ->
                val binding = ElementPoiEmptyListAdapterLayoutBinding.bind(view)
                binding.uiPoiEmptyView.setData(emptyState)
                binding.uiPoiEmptyView.setButtonClick {
                    // After a successful login the list is reloaded with the same home/work flag
                    // the screen was started with.
                    viewModel.doOnLogin(this,this) {
                        viewModel.loadFavorites(intent.getBooleanExtra(HAS_HOME_WORK_ITEMS,false))
                    }
                }
            })

        favoriteAdapter.addLayout(
            AdapterItemLayout(
                PoiLoadingItem::class,
                R.layout.element_poi_list_adapter_layout
            ) { view, _, _ ->
                val binding = ElementPoiListAdapterLayoutBinding.bind(view)
                // Placeholders reuse the real POI row layout in loading mode, so they take the
                // same space as the rows that replace them.
                binding.uiPoiView.setLoading()
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)

        viewBinding.uiFavoriteItemsRv.adapter = favoriteAdapter
        addWindowInsets()
        setupObservers()
        setOnClickListeners()

        viewModel.loadFavorites(intent.getBooleanExtra(HAS_HOME_WORK_ITEMS,false))
    }

    private fun addWindowInsets() {
        // The toolbar is padded for the status bar and the list for the navigation bar, so neither
        // is drawn under system bars.
        viewBinding.toolbar.addInsetPadding(listOf(WindowInsetsCompat.Type.statusBars()))
        viewBinding.uiFavoriteItemsRv.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
    }

    private fun showSortingDialog() {
        // toMutableList makes a new list, so inserting the header at index 0 places it above the
        // options without changing the view model's list.
        val sortTypes = viewModel.getSortTypes().toMutableList()
        sortTypes.add(0, ActionSheetHeaderItem(R.string.poi_sorting_title))
        ActionSheetDialog.show(supportFragmentManager, sortTypes) { item ->
            if (item.itemId == PoiSortType.DISTANCE.id) {
                locationPermissionManager.requestLocationPermission(this) { permissionResult ->
                    if (permissionResult == LocationPermissionResult.PERMISSION_GRANTED) {
                        viewModel.setSortType(PoiSortType.DISTANCE.id)
                    }
                }
            } else if (item is ActionSheetSelectorItem) {
                viewModel.setSortType(item.itemId)
            }
        }
    }

    fun selectPoi(poi: PoiListViewData) {

        val returnIntent = Intent()
        // The view model turns the list row into the location value stored under the result extra.
        returnIntent.putExtra(SELECTED_POI_EXTRA, viewModel.getDefinedLocation(poi))
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    private fun setupObservers() {
        viewModel.favorites.observe(this) { data ->
            when (data) {
                is Loaded -> {
                    // Loaded data is passed to updateItems with two comparison callbacks instead
                    // of replacing the list; the second callback uses full equality, so a POI with
                    // the same id but changed fields counts as different.
                    favoriteAdapter.updateItems(
                        data.data,
                        // POIs count as the same item when their ids match
                        { items, _ ->
                            if (items.first is PoiListViewData && items.second is PoiListViewData)
                                ((items.first as PoiListViewData).id == (items.second as PoiListViewData).id)
                            else items.first == items.second
                        },
                        { items, _ ->
                            items.first == items.second
                        }
                    )
                }

                is Loading -> {
                    // Four placeholders replace whatever was shown, including any previously
                    // loaded favorites.
                    favoriteAdapter.setItemsAndNotify(
                        listOf(
                            PoiLoadingItem(),
                            PoiLoadingItem(),
                            PoiLoadingItem(),
                            PoiLoadingItem()
                        )
                    )
                }
                is Failed -> {
                    data.exception.log()
                    // Only NOT_LOGGED_IN swaps the list for the login empty state. Other failures
                    // drop the loading placeholders, keep any loaded items and show the error.
                    if (data.exception.cause == ExceptionCause.NOT_LOGGED_IN) {
                        favoriteAdapter.setItemsAndNotify(
                            listOf(
                                PoiEmptyStateViewData(
                                    ImageResource.DrawableRes(R.drawable.ic_shapes_star_star_large_outline),
                                    R.string.poi_list_empty_favorites_unauthorized,
                                    R.string.poi_list_empty_favorites_unauthorized_button_login
                                )
                            )
                        )
                    } else {
                        // Example: [POI A, loading, loading] becomes [POI A]; a list of only
                        // placeholders becomes empty before the error dialog appears.
                        favoriteAdapter.setItemsAndNotify(favoriteAdapter.items.filter { it !is PoiLoadingItem })
                        data.exception.showAlertDialog(this)
                    }
                }
                NotLoaded -> TODO()
            }
        }
    }

    private fun setOnClickListeners() {
        // The toolbar's back arrow behaves like the system back button and finishes without
        // setting a result.
        viewBinding.toolbar.setNavigationOnClickListener { onBackPressed() }
        viewBinding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menu_sort_action -> {
                    showSortingDialog()
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    private fun onEditFavoriteClick(poiListViewData: PoiListViewData) {
        // If the view model has no favorite with this id, nothing opens. A destination without a
        // type is edited as a plain FAVORITE.
        viewModel.getFavorite(poiListViewData.id)?.let { searchDest ->
            val type = searchDest.type?.getShortCutFavoriteType() ?: ShortCutFavoriteType.FAVORITE
            UpdateFavoriteActivity.show(this, searchDest, type)
        }
    }

    companion object {
        const val SELECTED_POI_EXTRA = "SELECTED_POI"
        const val HAS_HOME_WORK_ITEMS = "HAS_HOME_WORK"
        /**
         * Used by the Activity overload of show for startActivityForResult; callers match the
         * returned result against it.
         */
        const val REQUEST_CODE = 28177
        /**
         * Builds the launch intent without starting it, for callers that launch it themselves. The
         * flag defaults to false.
         */
        fun show(context: Context, hasHomeWork: Boolean = false): Intent {
            val intent = Intent(context, SelectFromFavoritesActivity::class.java)
            intent.putExtra(HAS_HOME_WORK_ITEMS,hasHomeWork)
            return intent
        }

        /**
         * Starts the screen for a result with REQUEST_CODE, so the picked POI comes back to this
         * activity's result callback.
         */
        fun show(activity: Activity, hasHomeWork: Boolean = false) {
            val intent = Intent(activity, SelectFromFavoritesActivity::class.java)
            intent.putExtra(HAS_HOME_WORK_ITEMS,hasHomeWork)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
