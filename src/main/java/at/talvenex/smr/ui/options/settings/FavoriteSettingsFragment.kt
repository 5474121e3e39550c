/*
 * Shows the favorite settings screen: a row of category filter chips fed by
 * viewModel.favoriteFilters and a RecyclerView of favorite lists fed by viewModel.favoriteLists.
 * Each state is a Loading, Loaded or Failed value, and the observers turn it into placeholder
 * chips and rows, real chips and rows, or a stopped refresh spinner. User actions such as ticking
 * a list, selecting a chip, adding, renaming or deleting a list, resetting, pulling to refresh and
 * logging in all call back into the view model, which then emits new states to the same observers.
 * The adapter renders four item kinds, each with its own bind lambda.
 */
package at.talvenex.smr.ui.options.settings

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import at.talvenex.fusion.R as FusionR
import at.talvenex.smr.R
import at.talvenex.smr.data.favorite.DefinedLocationList
import at.talvenex.smr.databinding.ElementFavoriteListBinding
import at.talvenex.smr.databinding.ElementLoginTeaserFavoriteListBinding
import at.talvenex.smr.databinding.ElementNewFavoriteListBinding
import at.talvenex.smr.databinding.FragmentSettingsFavoritesBinding
import at.talvenex.smr.ui.favorites.AddFavoriteListDialog
import at.talvenex.smr.ui.logic.options.settings.FavoriteFilter
import at.talvenex.smr.ui.logic.options.settings.FavoriteItem
import at.talvenex.smr.ui.logic.options.settings.FavoriteListItem
import at.talvenex.smr.ui.logic.options.settings.FavoriteListLoadingItem
import at.talvenex.smr.ui.logic.options.settings.FavoriteSettingsViewModel
import at.talvenex.smr.ui.logic.options.settings.LoginTeaserFavoriteListItem
import at.talvenex.smr.ui.logic.options.settings.NewFavoriteListItem
import at.talvenex.smr.ui.options.SettingsFragment
import at.talvenex.smr.ui.shared.FavoriteCategoryChip
import at.talvenex.smr.ui.shared.TalvenexChip
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetActionItem
import at.talvenex.smr.ui.shared.actionsheet.ActionSheetDialog
import at.talvenex.smr.util.errors.Failed
import at.talvenex.smr.util.errors.Loaded
import at.talvenex.smr.util.errors.Loading
import at.talvenex.smr.util.extensions.addBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.addInsetMargin
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeInVisible
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.removeBottomPaddingToAccommodateView
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.loading.enableLoading
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter
import at.talvenex.smr.util.tracking.FavoriteTracker
import kotlin.random.Random
import org.koin.androidx.viewmodel.ext.android.viewModel

class FavoriteSettingsFragment : SettingsFragment(R.layout.fragment_settings_favorites) {
    val viewBinding by viewBinding(FragmentSettingsFavoritesBinding::bind)
    private val viewModel: FavoriteSettingsViewModel by viewModel()

    /**
     * Five placeholder chips are shown while filters load, built lazily because requireContext()
     * only works once the fragment is attached. Each chip gets an id from Random.nextInt() so it
     * has an id when it is added to uiChipsFlow. The same five instances are reused for every
     * loading state.
     */
    private val loadingViews: List<TalvenexChip> by lazy {
        List(5) {
            TalvenexChip(requireContext()).also { it.id = Random.nextInt() }
        }
    }
    /**
     * Holds the chips made by showChipsFilters so that removeAllChips can detach them from both
     * the container and the flow before a new set is shown.
     */
    private val categoryChips = mutableListOf<TalvenexChip>()

    /**
     * The item lambda returns null, and each addLayout call below maps one FavoriteItem subclass
     * to a layout and a bind function.
     */
    private val adapter = EasyAdapter<FavoriteItem> { _, _ ->
        null
    }.apply {
        addLayout(
            AdapterItemLayout(
                clazz = FavoriteListItem::class,
                layout = R.layout.element_favorite_list,
                { _, _ -> false }
            ) { itemView, data, _ -> itemView.run {
                run {
                    val viewBinding = ElementFavoriteListBinding.bind(this)
                    // The old listener is cleared before isChecked is set, so that rebinding a
                    // recycled row does not fire the previous item's listener and send a
                    // checkFavoriteListItem call for the wrong list.
                    viewBinding.uiCheckbox.setOnCheckedChangeListener(null)
                    viewBinding.uiCheckbox.isChecked = data.isSelected
                    viewBinding.uiCheckbox.isEnabled = data.isEnabled
                    viewBinding.uiCheckbox.setOnCheckedChangeListener { _, isChecked ->
                        enableFavoriteListItem(data, isChecked)
                    }

                    // Activate checkbox if not disabled and the item itself gets clicked
                    setOnClickListener {
                        // A click on the row goes to the checkbox only while it is enabled, so
                        // disabled lists can't be toggled from the row either. performClick
                        // toggles the box and runs the listener set above.
                        if (viewBinding.uiCheckbox.isEnabled) viewBinding.uiCheckbox.performClick()
                    }

                    viewBinding.uiFavoriteListTitle.text = data.title

                    // The options button is hidden when the item has no options. Otherwise it
                    // opens the action sheet, which always offers both rename and delete.
                    if (data.options.isEmpty()) viewBinding.uiOptionsButton.makeGone()
                    else viewBinding.uiOptionsButton.run {
                        makeVisible()
                        setOnClickListener {
                            showFavoriteListActionSheet(data)
                        }
                    }
                }
            } }
        )

        addLayout(
            AdapterItemLayout(
                clazz = NewFavoriteListItem::class,
                layout = R.layout.element_new_favorite_list
            ) { itemView, _, _ -> itemView.run {
                run {
                    val viewBinding = ElementNewFavoriteListBinding.bind(this)
                    // Tapping the new-list row starts addNewFavoriteList, which may lead to a
                    // login first.
                    viewBinding.uiRoot.setOnClickListener { addNewFavoriteList() }
                }
            } }
        )

        addLayout(
            AdapterItemLayout(
                clazz = LoginTeaserFavoriteListItem::class,
                layout = R.layout.element_login_teaser_favorite_list
            ) { itemView, _, _ -> itemView.run {
                run {
                    val viewBinding = ElementLoginTeaserFavoriteListBinding.bind(this)
                    viewBinding.btnLoginTeaserLogin.setOnClickListener {
                        // Login is started with the activity. The teaser row stays until
                        // favoriteLists emits data without it.
                        viewModel.login(requireActivity())
                    }
                }
            } }
        )

        // Loading rows reuse the favorite list layout. The dummy string gives the title a length,
        // then the title and checkbox are hidden and marked with enableLoading, so the placeholder
        // rows differ in width.
        addLayout(
            AdapterItemLayout(
                clazz = FavoriteListLoadingItem::class,
                layout = R.layout.element_favorite_list,
            ) { itemView, data, _ -> itemView.run {
                run {
                    val viewBinding = ElementFavoriteListBinding.bind(this)
                    viewBinding.uiFavoriteListTitle.text = data.dummyString
                    viewBinding.uiFavoriteListTitle.makeInVisible()
                    viewBinding.uiCheckbox.makeInVisible()

                    viewBinding.uiCheckbox.enableLoading()
                    viewBinding.uiFavoriteListTitle.enableLoading()
                }
            } }
        )
    }

    /**
     * Each call replaces all shown chips. One FavoriteCategoryChip is built per filter and added
     * to both uiChipsContainer and uiChipsFlow, which must each see the chip.
     */
    private fun showChipsFilters(items: List<FavoriteFilter>) {
        removeAllChips()

        items.forEach {
            val uiChip = FavoriteCategoryChip(requireContext(), null).apply {
                setData(it)
            }

            viewBinding.uiChipsContainer.addView(uiChip)
            viewBinding.uiChipsFlow.addView(uiChip)
            categoryChips.add(uiChip)

            // Only a change to checked is forwarded to the view model, and unchecking a chip sends
            // nothing. If filterItem is null, the change is ignored.
            uiChip.onCheckedChange = { model, isChecked ->
                if (isChecked) uiChip.filterItem?.let { filterItem ->
                    enableFavoriteCategoryItem(filterItem, model)
                }
            }
        }
    }

    /**
     * Placeholder chips are also detached from whatever parent they still have. A view that
     * already has a parent can't be added again, and showFilterLoading re-adds these same
     * instances.
     */
    private fun removeAllChips() {
        loadingViews.forEach {
            viewBinding.uiChipsContainer.removeView(it)
            viewBinding.uiChipsFlow.removeView(it)
            (it.parent as? ViewGroup)?.removeView(it)
        }

        categoryChips.forEach {
            viewBinding.uiChipsContainer.removeView(it)
            viewBinding.uiChipsFlow.removeView(it)
        }
    }

    /**
     * Clears the real chips, then attaches the five placeholder chips and switches each one to its
     * loading look.
     */
    private fun showFilterLoading() {
        removeAllChips()

        loadingViews.forEach {
            viewBinding.uiChipsContainer.addView(it)
            viewBinding.uiChipsFlow.addView(it)
            it.showLoading()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addWindowInset()

        viewBinding.uiFavoriteListsRv.adapter = adapter
        viewBinding.uiRefreshLayout.apply {
            setColorSchemeResources(R.color.typography_primary)
            setProgressBackgroundColorSchemeResource(R.color.background_elevated)

            // Pull to refresh only reloads the favorites. The spinner is stopped by the
            // favoriteLists observer on Loaded or Failed.
            setOnRefreshListener {
                viewModel.loadFavorites()
            }
        }

        setupObserver()
        setupListener()
    }

    private fun addWindowInset() {
        viewBinding.uiScrollView.addInsetPadding(listOf(WindowInsetsCompat.Type.navigationBars()))
        viewBinding.gradientResetButton.uiResetButton.addInsetMargin(listOf(WindowInsetsCompat.Type.navigationBars()))
    }

    /**
     * Three observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
     * are set up again on the next onViewCreated.
     */
    private fun setupObserver() {
        viewModel.favoriteFilters.observe(viewLifecycleOwner) {
            when (it) {
                is Failed -> {
                    viewBinding.uiFiltersContainer.makeGone()
                }
                is Loaded -> {
                    // An empty Loaded list hides the whole filter area instead of showing an empty
                    // chip row.
                    if (it.data.isNotEmpty()) {
                        viewBinding.uiFiltersContainer.makeVisible()
                        showChipsFilters(it.data)
                    } else {
                        viewBinding.uiFiltersContainer.makeGone()
                    }

                }
                is Loading -> {
                    viewBinding.uiFiltersContainer.makeVisible()
                    showFilterLoading()
                }
                else -> {}
            }
        }

        viewModel.favoriteLists.observe(viewLifecycleOwner) {
            when (it) {
                is Loaded -> {
                    // The update is posted to the RecyclerView, so the spinner stop and the diff
                    // run on a later main-thread pass rather than inside the observer call.
                    viewBinding.uiFavoriteListsRv.post {
                        viewBinding.uiRefreshLayout.isRefreshing = false

                        // The caption is shown only when the data has no
                        // LoginTeaserFavoriteListItem. A logged-out list that holds the teaser
                        // hides it.
                        viewBinding.tvFavoriteListsCaption.makeVisibleIfTrue(
                            it.data.none { listItem ->
                                listItem is LoginTeaserFavoriteListItem
                            })

                        // Two FavoriteListItems count as equal in content when their ids match.
                        // Any two NewFavoriteListItems, or any two teaser items, always match
                        // through the middle branch. A mixed pair, such as a FavoriteListItem and
                        // a NewFavoriteListItem, falls through to first == second. Item identity
                        // uses plain equality.
                        adapter.updateItems(
                            it.data,
                            areContentsTheSame = { (first, second), _ ->

                                if (first is FavoriteListItem && second is FavoriteListItem) {
                                    first.id == second.id
                                } else if (
                                    first is NewFavoriteListItem && second is NewFavoriteListItem
                                    || first is LoginTeaserFavoriteListItem && second is LoginTeaserFavoriteListItem
                                ) {
                                    true
                                } else {
                                    first == second
                                }
                            },
                            areItemsTheSame = { (first, second), _ ->
                                first == second
                            },
                        )
                    }
                }
                is Loading -> {
                    // While loading, the list is replaced outright with four placeholder rows of
                    // different lengths plus the new-list row, so the add row stays visible.
                    adapter.setItemsAndNotify(
                        listOf(
                            FavoriteListLoadingItem(dummyString = "aaaaaaaa"),
                            FavoriteListLoadingItem(dummyString = "aaaaaaaaaaaaa"),
                            FavoriteListLoadingItem(dummyString = "aaaaaaa"),
                            FavoriteListLoadingItem(dummyString = "aaaaaaaaaaaa"),
                            NewFavoriteListItem()
                        )
                    )
                }
                is Failed -> {
                    // On failure only the spinner stops, and the rows already shown stay in place.
                    viewBinding.uiRefreshLayout.isRefreshing = false
                }
                else -> {}
            }
        }

        viewModel.showReset.observe(viewLifecycleOwner) {
            // The reset button's visibility and the scroll view's bottom padding change together,
            // so the button never covers the last content.
            viewBinding.gradientResetButton.root.makeVisibleIfTrue(it)
            if (it) {
                viewBinding.uiScrollView.addBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
            } else {
                viewBinding.uiScrollView.removeBottomPaddingToAccommodateView(viewBinding.gradientResetButton.root)
            }
        }
    }

    private fun setupListener() {
        viewBinding.gradientResetButton.uiResetButton.setOnClickListener {
            viewModel.resetOptions()
        }
    }

    /**
     * favorite editing logic
     */

    private fun addNewFavoriteList() {
        // When logged out, the login flow runs instead. After login the favorites reload, but the
        // add dialog does not open.
        if (viewModel.isUserLoggedIn()) {
            showAddFavoriteListDialog()
        } else {
            viewModel.doOnLogin(requireActivity(), viewLifecycleOwner) {
                viewModel.loadFavorites()
            }
        }
    }

    private fun showAddFavoriteListDialog() {
        AddFavoriteListDialog.show(parentFragmentManager) { name, isShowOnMap ->
            viewModel.createFavoriteList(DefinedLocationList.asNew(name, isShowOnMap))
            // Tracking runs right after the create request is sent, before the view model reports
            // any result.
            FavoriteTracker.trackAddFavoriteListSuccessful()
        }
    }

    private fun enableFavoriteListItem(favoriteListItem: FavoriteListItem, isChecked: Boolean) {
        viewModel.checkFavoriteListItem(favoriteListItem, isChecked)
    }

    private fun enableFavoriteCategoryItem(favoriteFilterItem: FavoriteFilter, isChecked: Boolean) {
        viewModel.enableFavoriteCategoryItem(favoriteFilterItem, isChecked)
    }

    private fun showFavoriteListActionSheet(favoriteListItem: FavoriteListItem) {
        val actions = listOf(
            ActionSheetActionItem.RENAME_FAVORITE_LIST,
            ActionSheetActionItem.DELETE_FAVORITE_LIST
        )

        // Actions are told apart by the menu item id. Any other id does nothing.
        ActionSheetDialog.show(parentFragmentManager, actions) { item ->
            when (item.itemId) {
                R.id.bottom_sheet_rename_favorite_list -> {
                    // For a rename the dialog is filled from the item. Only the name is copied
                    // into the location list, and isShowOnMap from the dialog is not passed on.
                    AddFavoriteListDialog.show(
                        parentFragmentManager,
                        favoriteListItem
                    ) { name, isShowOnMap ->
                        viewModel.updateFavoriteList(
                            favoriteListItem.locationList.copy(
                                name = name,
                            )
                        )
                    }
                }
                R.id.bottom_sheet_delete_favorite_list -> {
                    showDeleteFavoriteDialog(favoriteListItem)
                }
            }
        }
    }

    private fun showDeleteFavoriteDialog(favoriteListItem: FavoriteListItem) {
        // The builder is null when the fragment has no context, and then no dialog is shown.
        val builder = this.context?.let {
            AlertDialog.Builder(it, FusionR.style.Theme_Fusion_AlertDialog)
                .setTitle(R.string.favorite_list_delete_confirmation_title)
                .setMessage(R.string.favorite_list_delete_confirmation_message)
                .setPositiveButton(
                    R.string.favorite_list_delete_confirmation_button_delete
                ) { dialog: DialogInterface, _: Int ->
                    viewModel.deleteFavoriteList(favoriteListItem)
                    // The delete request goes to the view model before the dialog closes. The list
                    // disappears once favoriteLists emits again.
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.button_cancel) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                }
        }


        builder?.show()
    }
}
