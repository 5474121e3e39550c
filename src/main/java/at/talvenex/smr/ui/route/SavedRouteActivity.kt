/*
 * Displays the user's saved routes from SavedRouteViewModel in a RecyclerView, switching between
 * placeholder rows, loaded data and an empty list as the LiveData state changes. Tapping a route
 * hands it back to the calling screen as a result extra and closes this one. The per-route options
 * button opens an action sheet to rename, delete or open a traffic alert. Slide animations are
 * applied when the screen enters in onCreate and again when it leaves in the overridden finish.
 */
package at.talvenex.smr.ui.route

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ActivitySavedRoutesBinding
import at.talvenex.smr.ui.base.BaseActivity
import at.talvenex.smr.ui.bottomsheet.content.items.SaveRouteData
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteItem
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteLoadingItem
import at.talvenex.smr.ui.bottomsheet.content.items.SavedRouteViewData
import at.talvenex.smr.ui.bottomsheet.content.items.savedroute.getEmptyStateSavedRouteLayout
import at.talvenex.smr.ui.bottomsheet.content.items.savedroute.getSavedRouteLayout
import at.talvenex.smr.ui.bottomsheet.content.items.savedroute.getSavedRouteLoadingLayout
import at.talvenex.smr.ui.logic.SavedRouteViewModel
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetActionItem
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetDialog
import at.talvenex.smr.util.deeplink.DeeplinkCreator
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.pendingTransition
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.tracking.FavoriteTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

class SavedRouteActivity : BaseActivity() {
    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) { ActivitySavedRoutesBinding.inflate(layoutInflater) }
    private val viewModel: SavedRouteViewModel by viewModel()

    /**
     * The adapter gets one layout for route rows, one for loading placeholders and one for the
     * empty state, so a single list can show any of the three.
     */
    private val savedRouteAdapter = EasyAdapter<SavedRouteItem>().apply {
        addLayout(
            getSavedRouteLayout({ route ->
                FavoriteTracker.trackFavoriteRouteClick()
                // The chosen route goes back in EXTRA_ROUTE_SELECTED with RESULT_OK, and setResult
                // has to run before finish so the caller receives it.
                val intent = Intent()
                intent.putExtra(EXTRA_ROUTE_SELECTED, route)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }, { route ->
                showOptionActionSheetDialog(route)
            })
        )

        addLayout(
            getSavedRouteLoadingLayout()
        )

        addLayout(
            getEmptyStateSavedRouteLayout()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        pendingTransition(false, R.anim.slide_in_bottom, R.anim.stay)

        addWindowInsets()

        setupListener()

        viewBinding.uiSavedRouteRv.adapter = savedRouteAdapter

        viewModel.savedRoutes.observe(this) {
            when(it) {
                is Failed -> {
                    // A failed load clears the list instead of showing an error.
                    savedRouteAdapter.setItemsAndNotify(emptyList())
                }
                is Loaded -> {
                    savedRouteAdapter.setItemsAndNotify(it.data)
                }
                is Loading -> {
                    // Five references to the same SavedRouteLoadingItem act as placeholder rows
                    // until data arrives.
                    val loadings = List(5) { SavedRouteLoadingItem }
                    savedRouteAdapter.setItemsAndNotify(loadings)
                }
                else -> {}
            }
        }
    }

    override fun finish() {
        super.finish()

        // The exit animation is set right after super.finish so it applies to this closing screen,
        // and every path that calls finish gets the same slide-out.
        pendingTransition(true, R.anim.stay, R.anim.slide_out_top)
    }

    private fun addWindowInsets() {
        // The toolbar is padded for the status bar and the list for the navigation bar, so neither
        // is drawn under the system bars.
        viewBinding.toolbar.addInsetPadding(listOf(WindowInsetsCompat.Type.statusBars()))
        viewBinding.uiSavedRouteRv.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
    }

    private fun setupListener() {
        viewBinding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun showOptionActionSheetDialog(route: SavedRouteViewData) {

        val items = buildList {
            add(ActionSheetActionItem.RENAME_FAVORITE_ROUTE)
            add(ActionSheetActionItem.DELETE_FAVORITE_ROUTE)

            // The traffic-alert entry appears only when the route's transportation mode supports
            // alerts and the route has one enabled.
            if (route.transportationMode.supportsTrafficAlert && route.trafficAlert) {
                add(ActionSheetActionItem.OPEN_TRAFFIC_ALERT)
            }
        }

        ActionSheetDialog.show(supportFragmentManager, items) { item ->
            when (item.itemId) {
                R.id.bottom_sheet_rename_favorite_route -> {
                    UpdateSavedRouteActivity.show(this, SaveRouteData.UpdateRouteItem(route))
                }
                R.id.bottom_sheet_delete_favorite_route -> {
                    // Routes without a gis2Id cannot be deleted, so this tap then does nothing.
                    route.gis2Id?.let { viewModel.deleteFavoriteRoute(it) }
                }
                R.id.bottom_sheet_edit_traffic_alert -> route.gis2Id?.let {
                    // This screen closes and the traffic-alert editor opens through a deeplink
                    // built from gis2Id. Without a gis2Id, neither happens.
                    finish()
                    startActivity(DeeplinkCreator.createTrafficAlertEditDeeplink(it))
                }
            }
        }
    }

    companion object {
        const val SAVED_ROUTE_RESULT = 5648
        const val EXTRA_ROUTE_SELECTED = "EXTRA_ROUTE_SELECTED"
    }
}
