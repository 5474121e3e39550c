/*
 * Shows the user's trip tag categories as a one-section stack list that can be tapped to edit,
 * extended with a new tag, refreshed by swiping and swipe-deleted. The category engine holds the
 * data: each change is followed by setupData copying the engine's categories into this presenter's
 * list and updateView asking the view to reload, which in turn calls back into the data-source
 * methods to count and bind rows. The presenter must be registered with the bus and the engine
 * before it starts a fetch, so that the fetch and delete results reach it, and it unregisters when
 * the view is destroyed.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.modifytags

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.GradientDrawable

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.CreateCategoryCallback
import at.talvenex.subappconnectedcar.backend.category.DeleteCategoryCallback
import at.talvenex.subappconnectedcar.backend.category.FetchCategoriesCallback
import at.talvenex.subappconnectedcar.backend.category.UpdateCategoryCallback
import at.talvenex.subappconnectedcar.backend.category.model.Category
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedCarIconHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.category.CategoryDetailFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsLeftIconItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TagDrawable
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TripTagIconHelper
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils

import javax.inject.Inject

import retrofit.RetrofitError

/**
 * One instance serves as the stack view's delegate and data source and also receives every
 * category engine result, so the list it renders and the results that change it share the same
 * categories field.
 */
class ModifyTagsListViewPresenterImpl :
        GenericViewPresenter<ModifyTagsListView>(), ModifyTagsListViewPresenter, StackViewDelegate,
        StackViewDataSource, FetchCategoriesCallback, CreateCategoryCallback, UpdateCategoryCallback,
        DeleteCategoryCallback {

    companion object {
        /**
         * Fetch results carrying any other request id return early, so fetches started by other
         * callers never toggle this screen's loading indicator or show their errors here.
         */
        private const val MODIFY_TAGS_LIST_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID = "MODIFY_TAGS_LIST_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID"
    }

    @Inject
    lateinit var mApplicationContext: Context

    @Inject
    lateinit var mNavigationController: SharedNavigationController

    /**
     * Stays null until setVehicleId is called; while it is null, tapping a tag or adding one does
     * nothing.
     */
    private var mVehicleId: Int? = null
    /**
     * Snapshot of the engine's categories, replaced as a whole by setupData; both the row count
     * and getTag read it.
     */
    private var categories: ArrayList<Category> = ArrayList()
    private val mAnalyticsHelper: ConnectedCarAnalyticsHelper

    /**
     * Runs at construction, so the injected lateinit fields are ready before any lifecycle
     * callback touches them.
     */
    init {
        mAnalyticsHelper = AnalyticsManager.getInstance()
                .getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper
        SmartConnectSubApp.appComponent.inject(this)
    }

    /**
     * Registration comes before the fetch so its result isn't missed; the cached categories are
     * shown at once, and the loading indicator stays on until a fetch callback turns it off.
     */
    override fun onViewCreated(view: ModifyTagsListView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Register OttoBus
        BusProvider.sApplicationBus.register(this)
        CategoryEngineImpl.register(this)
        view.setDelegate(this)
        setupData()
        updateView()
        view.setShowLoadingIndicator(true)
        requestTags()
    }

    /**
     * Tracks the tags page view each time the screen becomes visible.
     */
    override fun onBecameVisible() {
        super.onBecameVisible()
        mAnalyticsHelper.trackPageSettingsTags()
    }

    /**
     * Builds a new list from the engine's current categories instead of using a callback's list
     * argument, so what is shown always matches the engine's state.
     */
    private fun setupData() {
        val list = ArrayList<Category>()
        list.addAll(CategoryEngineImpl.getCategories())
        categories = list
    }

    private fun updateView() {
        getView()?.reloadContentView()
    }

    /**
     * Returns null for any section other than 0 or an index out of range; with 3 categories, item
     * 3 or item -1 gives null, so binding and deleting skip that row.
     */
    private fun getTag(section: Int, item: Int): Category? {
        return if (section != 0 || item < 0 || item >= categories.size) null else categories[item]
    }


    private fun requestTags() {
        CategoryEngineImpl.fetchCategories(MODIFY_TAGS_LIST_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID)
    }

    fun setVehicleId(vehicleId: Int) {
        mVehicleId = vehicleId
    }

    /**
     * Undoes both registrations from onViewCreated so that no further engine or bus results reach
     * this presenter.
     */
    override fun onDestroyView(view: ModifyTagsListView) {
        super.onDestroyView(view)
        BusProvider.sApplicationBus.unregister(this)
        CategoryEngineImpl.unregister(this)
    }

    /**
     * A null category opens the detail screen for a new tag; the vehicle id only gates navigation
     * and is not passed to the fragment.
     */
    override fun openTagDetailsView(category: Category?) {
        mVehicleId?.let {
            mNavigationController.setContentFragment(
                    ContentFragmentInfoImpl(
                            "sCategoryDetailFragmentTag",
                            CategoryDetailFragment.CategoryDetailNavigationControllerDelegate(category),
                            true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight))
        }
    }

    override fun openAddTagView() {
        openTagDetailsView(null)
    }

    /**
     * Re-fetches with the same request id, so the same success and failure handlers hide the
     * indicator.
     */
    override fun onSwipeRefresh() {
        getView()?.setShowLoadingIndicator(true)
        requestTags()
    }

    override fun getDataSource(): StackViewDataSource {
        return this
    }

    /**
     * The header is an empty spacer whose height is the small settings margin dimension.
     */
    override fun onCreateHeaderView(parent: ViewGroup): View {
        val v = View(parent.context)
        val size = v.getResources().getDimension(R.dimen.smartconnect__settings_small_margin).toInt()
        v.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, size)
        return v
    }

    override fun onCreateFooterView(parent: ViewGroup): View {
        return View(parent.context)
    }

    override fun onCreateSectionView(parent: ViewGroup): View {
        return View(parent.context)
    }

    /**
     * Only one section exists, matching getTag's rule that accepts section 0 alone.
     */
    override fun getNumberOfSections(): Int {
        return 1
    }

    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        val context = parent.context
        return SettingsLeftIconItemView(context)
    }

    override fun shouldShowHeaderView(): Boolean {
        return true
    }

    override fun shouldShowFooterView(): Boolean {
        return false
    }

    override fun onSectionViewCreated(view: View, section: Int) {
    }

    override fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int) {
        if (view is SettingsLeftIconItemView) {
            val tag = getTag(section, item)
            tag?.let {
                view.setTitle(tag.name)

                // Color.parseColor throws IllegalArgumentException for a string it can't read, and
                // in that case the tag's default color is used.
                var actualColor = 0
                try {
                    actualColor = Color.parseColor(tag.color)
                } catch (e: IllegalArgumentException) {
                    actualColor = mApplicationContext.resources.getColor(R.color.connectedcar__tag_default_color)
                }

                // The second gradient color falls back to the default second color when
                // mapGradientColor returns null.
                val color2 = SmartConnectUtils.mapGradientColor(tag.color)

                val actualColor2 = if (color2 != null) Color.parseColor(color2) else mApplicationContext.resources.getColor(R.color.connectedcar__tag_default_second_color)

                val iconDrawable = TripTagIconHelper.getInstance().getDrawableByTagIconName(tag.iconName, mApplicationContext)
                val tagDrawable = TagDrawable(view.resources, actualColor, actualColor2, iconDrawable)
                // The tag icon drawn over both colors is wrapped as an oval layer on a transparent
                // background.
                view.setImageDrawable(ConnectedCarIconHelper.createLayerDrawable(tagDrawable,
                        view.resources.getColor(android.R.color.transparent),
                        GradientDrawable.OVAL))
                view.setLeftIconShadowVisibility(View.VISIBLE)

                // The listener captures this row's tag, so a rebound view always opens the tag it
                // currently shows.
                view.setOnClickListener { openTagDetailsView(tag) }
            }
        }
    }

    /**
     * The section argument is ignored, which holds because getNumberOfSections returns 1.
     */
    override fun getNumberOfItems(section: Int): Int {
        return categories.size
    }

    /**
     * The loading indicator shown here is hidden by onDeleteCategorySuccess or
     * onDeleteCategoryFailure; the row stays in the list until the success path rereads the
     * engine.
     */
    override fun onSwipeDelete(section: Int, item: Int) {
        val tag = getTag(section, item)
        tag?.let {
            getView().setShowLoadingIndicator(true)
            CategoryEngineImpl.deleteCategory(tag.id)
        }
    }

    /**
     * A null type for every row; onCreateItemView builds the same item view whatever the type.
     */
    override fun getItemViewType(section: Int, item: Int): Int? {
        return null
    }

    /**
     * The categories argument is not used; setupData rereads the engine instead.
     */
    override fun onFetchCategoriesSuccess(requestId: String?, categories: List<Category>?) {
        if (requestId != MODIFY_TAGS_LIST_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID) {
            return
        }
        getView()?.setShowLoadingIndicator(false)
        setupData()
        updateView()
    }

    override fun onFetchCategoriesFailure(requestId: String?, error: RetrofitError?) {
        if (requestId != MODIFY_TAGS_LIST_VIEW_PRESENTER_IMPL_FETCH_CATEGORIES_REQUEST_ID) {
            return
        }
        getView()?.setShowLoadingIndicator(false)
        // A null or blank message, for example "  ", is replaced by the unknown-error string
        // before it is shown.
        var errorMessage = error?.localizedMessage
        errorMessage = if (errorMessage == null || errorMessage.isBlank()) {
            mApplicationContext.getString(R.string.cc_unknown_error_title)
        } else {
            errorMessage
        }
        getView()?.showMessage(errorMessage)
    }

    /**
     * A successful create also rebuilds the list from the engine, so the new tag appears without a
     * manual refresh.
     */
    override fun onCreateCategorySuccess(category: Category) {
        setupData()
        updateView()
    }

    /**
     * Create and update failures change nothing here, and no loading indicator is left on by them.
     */
    override fun onCreateCategoryFailure(error: RetrofitError?) {
        //Nothing for now
    }

    override fun onUpdateCategorySuccess(category: Category?) {
        setupData()
        updateView()
    }

    override fun onUpdateCategoryFailure(error: RetrofitError?) {
        //Nothing for now
    }

    /**
     * Hides the indicator shown by onSwipeDelete, then rebuilds the list so the deleted tag
     * disappears.
     */
    override fun onDeleteCategorySuccess(categoryId: String) {
        getView()?.setShowLoadingIndicator(false)
        setupData()
        updateView()
    }

    /**
     * Reloading redraws the rows from the unchanged list, so the swiped row appears again next to
     * the error message.
     */
    override fun onDeleteCategoryFailure(error: RetrofitError?) {
        getView()?.setShowLoadingIndicator(false)
        getView()?.reloadContentView()
        // Fall back to a generic message when there is no error text to show
        error?.localizedMessage?.let { getView()?.showMessage(it) }
                ?: getView()?.showMessage(mApplicationContext.getString(R.string.cc_unknown_error_title))
    }
}
