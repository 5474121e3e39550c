/*
 * Lets the user create or edit one favorite location, chosen by a DefinedLocation and a
 * ShortCutFavoriteType passed as intent extras by show(). onCreate reads both extras and hands
 * them to the view model's loadData and to the favorite view, then wires up observers and
 * listeners. The view model's LiveData drives the view: defined location, edit mode and the
 * favorite lists. Save and delete both lock the view's input, observe one result, then finish on
 * success or unlock the input and show the error on failure.
 */
package at.talvenex.smr.ui.favorites

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.favorite.DefinedLocationList
import at.talvenex.smr.data.search.ShortCutFavoriteType
import at.talvenex.smr.databinding.ActivityUpdateFavoriteBinding
import at.talvenex.smr.ui.base.BaseActivity
import at.talvenex.smr.ui.bottomsheet.content.items.favorites.FavoriteListLoadingSheetItem
import at.talvenex.smr.ui.bottomsheet.content.items.favorites.FavoriteSheetItem
import at.talvenex.smr.ui.bottomsheet.content.items.favorites.NewFavoriteListSheetItem
import at.talvenex.smr.ui.logic.UpdateFavoriteViewModel
import at.talvenex.smr.ui.search.RouteSearchActivity
import at.talvenex.smr.util.errors.Completable
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.errors.NotLoaded
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.hideKeyboard
import at.talvenex.smr.util.extensions.pendingTransition
import at.talvenex.smr.util.extensions.showAlertDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen state comes from the view model and the favorite view. The activity only forwards user
 * actions and renders results.
 */
class UpdateFavoriteActivity : BaseActivity() {

    internal val viewModel: UpdateFavoriteViewModel by viewModel()

    private val viewBinding: ActivityUpdateFavoriteBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityUpdateFavoriteBinding.inflate(layoutInflater)
    }

    companion object {

        const val EXTRA_FAVORITE_LOCATION = "EXTRA_FAVORITE_LOCATION"
        const val EXTRA_FAVORITE_TYPE = "EXTRA_FAVORITE_TYPE"

        /**
         * Puts both extras under the keys that onCreate reads back. The activity should be started
         * through this method so that both extras are present.
         */
        fun show(
            context: Context,
            definedLocation: DefinedLocation,
            shortCutFavoriteType: ShortCutFavoriteType
        ) {
            val intent = Intent(context, UpdateFavoriteActivity::class.java)
            intent.putExtra(EXTRA_FAVORITE_LOCATION, definedLocation)
            intent.putExtra(EXTRA_FAVORITE_TYPE, shortCutFavoriteType)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        // The first argument is false here and true in finish(). The pair gives a slide-in on
        // entry and a slide-out on exit, while the other screen stays put.
        pendingTransition(
            false, R.anim.slide_in_end, R.anim.stay
        )

        // Toolbar and button container are padded by the system bar insets.
        addWindowInsets()

        // The casts to non-null types throw if either extra is absent, so starting the activity
        // without both extras ends in an exception.
        val favoriteLocation =
            intent.extras?.get(EXTRA_FAVORITE_LOCATION) as DefinedLocation
        val shortCutFavoriteType = intent.extras?.get(EXTRA_FAVORITE_TYPE) as ShortCutFavoriteType
        viewModel.loadData(favoriteLocation, shortCutFavoriteType)

        // Sets a "new" title first. The editMode observer replaces it with an "edit" title once
        // edit mode is reported.
        viewBinding.toolbar.title = when (shortCutFavoriteType){
            ShortCutFavoriteType.HOME -> getString(R.string.favorite_home_new_title)
            ShortCutFavoriteType.WORK -> getString(R.string.favorite_work_new_title)
            else -> getString(R.string.favorite_other_new_title)
        }

        viewBinding.uiFavoriteView.setData(favoriteLocation, shortCutFavoriteType)

        setupObservers()
        setupListener()
    }

    private fun addWindowInsets() {
        // Status-bar inset padding goes on the toolbar at the top, and navigation-bar inset
        // padding goes on the button container at the bottom.
        viewBinding.toolbar.addInsetPadding(
            insetTypes = listOf(
                WindowInsetsCompat.Type.statusBars()
            )
        )
        viewBinding.uiFavoriteView.viewBinding.uiButtonContainer.addInsetPadding(
            insetTypes = listOf(
                WindowInsetsCompat.Type.navigationBars()
            )
        )
    }

    private fun setupObservers() {
        viewModel.locationDefined.observe(this){
            viewBinding.uiFavoriteView.locationDefined(it)
        }
        // A false value is ignored, so the view is never switched back out of edit mode here.
        viewModel.editMode.observe(this) {
            if (!it) return@observe
            // The edit title is chosen by the stored favorite's id: "home" and "work" get their
            // own titles and any other id gets the generic one. If getFavoriteLocation() returns
            // null, the title keeps its "new" text, but setToEditMode still runs.
            viewModel.getFavoriteLocation()?.let {
                viewBinding.uiFavoriteView.editExisting(it)
                viewBinding.toolbar.title = getString(
                    when (it.id) {
                        "home" -> R.string.favorite_home_edit_title
                        "work" -> R.string.favorite_work_edit_title
                        else -> R.string.favorite_other_edit_title
                    }
                )
            }
            viewBinding.uiFavoriteView.setToEditMode()
        }
        viewModel.favoriteLists.observe(this) {

            when (it) {
                is Loaded<List<FavoriteSheetItem>> -> {
                    viewBinding.uiFavoriteView.setItemsAndNotify(it.data)
                }
                is Loading<*> -> {

                    // While loading, the list shows four placeholder loading rows and the new-list
                    // entry. A Loaded value later replaces them with the real items.
                    viewBinding.uiFavoriteView.setItemsAndNotify(
                        listOf(

                            FavoriteListLoadingSheetItem("aaaaaaaa"),
                            FavoriteListLoadingSheetItem("aaaaaaaaaaaaa"),
                            FavoriteListLoadingSheetItem("aaaaaaa"),
                            FavoriteListLoadingSheetItem("aaaaaaaaaaaa"),
                            NewFavoriteListSheetItem(),
                        )
                    )
                }
                is Failed -> {
                    // A failed list load is only logged. The view keeps whatever items it showed
                    // last.
                    it.exception.log()
                }
                is NotLoaded -> {}
            }
        }
    }

    private fun setupListener() {

        viewBinding.toolbar.setNavigationOnClickListener {
            hideKeyboard()
            finish()
        }

        with(viewBinding.uiFavoriteView) {
            onHideKeyboard = {
                hideKeyboard()
            }

            onFinishButton = {
                saveFavorite()
            }

            onRemoveFavorite = {
                openDeleteDialog()
            }

            // Opens route search for the address. Its result comes back under the request code
            // ROUTE_SEARCH_RESULT_ID.
            onAddressClick = {

                RouteSearchActivity.createIntent(
                    this@UpdateFavoriteActivity,
                    null,
                    it,
                    false,
                    false
                ).let { start ->
                    startActivityForResult(start, RouteSearchActivity.ROUTE_SEARCH_RESULT_ID)
                }
            }

            performListSelection = {
                viewModel.performListSelection(it)
            }

            performAddFavoritesList = {
                performAddFavoritesList()
            }
        }


    }

    private fun performAddFavoritesList() {
        // The add-list dialog is shown only from inside doOnLogin's callback. Its title and
        // description become a new list through DefinedLocationList.asNew.
        viewModel.doOnLogin(this, this) {
            AddFavoriteListDialog.show(supportFragmentManager) { title, desc ->
                viewModel.createFavoriteList(DefinedLocationList.asNew(title, desc))
            }
        }
    }

    private fun saveFavorite() {

        // Input stays disabled while the save runs. The failure branch below enables it again.
        viewBinding.uiFavoriteView.disableLoadUi()

        // Notes, address text and the home and work flags are read from the view at the moment of
        // the tap.
        val addressText = viewBinding.uiFavoriteView.addressText

        val taskResult = viewModel.saveFavorite(
            viewBinding.uiFavoriteView.notes,
            addressText,
            viewBinding.uiFavoriteView.isHome,
            viewBinding.uiFavoriteView.isWork
        )

        // Observers are removed on the first value, so only that result is handled. A later save
        // then attaches its own observer instead of stacking handlers.
        taskResult.observe(this) {
            taskResult.removeObservers(this)
            when (it) {
                is Completable.Completed -> {
                    finish()
                }
                is Completable.Failed -> {
                    viewBinding.uiFavoriteView.enableLoadUi()
                    it.exception?.showAlertDialog(this)
                }
            }
        }
    }

    /**
     * The negative button has an empty handler and only dismisses the dialog. Deletion runs only
     * after the user confirms.
     */
    private fun openDeleteDialog() {
        val alert = AlertDialog.Builder(this)
            .setTitle(R.string.edit_favorite_remove_dialog_title)
            .setMessage(R.string.edit_favorite_remove_dialog_message)
            .setPositiveButton(R.string.edit_favorite_remove_dialog_button) { _, _ ->
                deleteFavorite()
            }.setNegativeButton(R.string.button_cancel) { _, _ -> }
        showAlertDialog(alert)
    }

    /**
     * Follows the same lock, observe-once and finish-or-unlock steps as saveFavorite.
     */
    private fun deleteFavorite() {
        viewBinding.uiFavoriteView.disableLoadUi()
        val data = viewModel.deleteFavorite()
        data.observe(this) {
            data.removeObservers(this)
            when (it) {
                is Completable.Completed -> {
                    finish()
                }
                is Completable.Failed -> {
                    viewBinding.uiFavoriteView.enableLoadUi()
                    it.exception?.showAlertDialog(this)
                }
            }
        }
    }

    /**
     * Every exit passes through here, including the toolbar's back action and successful saves and
     * deletes, so the keyboard is hidden and the exit animation is applied each time.
     */
    override fun finish() {
        super.finish()
        hideKeyboard()
        pendingTransition(
            true, R.anim.stay, R.anim.slide_out_end
        )
    }

}
