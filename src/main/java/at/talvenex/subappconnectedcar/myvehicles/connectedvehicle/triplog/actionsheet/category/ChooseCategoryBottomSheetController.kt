/*
 * Shows a bottom-sheet chooser that lists trip categories and reports which one the user picks.
 * The category list is copied once at construction, and getItemsCount, getCategory and
 * updateItemView all index into that same snapshot. onCreate must run before any click: it reads
 * the trip id and tracking prefix from the arguments and injects the navigation controller that
 * the footer uses. Tapping a row posts a ChooseCategoryEvent on the application bus and does not
 * call the chooser listener. The footer button dismisses the sheet and opens the category detail
 * screen.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.category

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.GradientDrawable
import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.shared.bottomsheet.BottomSheetChooserDelegate
import at.talvenex.shared.bottomsheet.header.BottomSheetDialogTitleView
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.category.model.Category
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedCarIconHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.category.CategoryDetailFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsLeftIconItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.views.ButtonFooterView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TagDrawable
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TripTagIconHelper
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils
import javax.inject.Inject

class ChooseCategoryBottomSheetController : BottomSheetChooserDelegate {

    companion object {
        /**
         * Both keys are read in onCreate with a null default, so a missing key leaves the matching
         * field null.
         */
        const val ARG_KEY__TRIP_ID__STRING: String = "ARG_KEY__TRIP_ID__STRING"
        const val ARG_KEY__ANALYTIC_TRACKING_PREFIX__STRING: String = "ARG_KEY__ANALYTIC_TRACKING_PREFIX__STRING"
    }

    /**
     * Passed unchanged to trackEventSelectCategoryWithPrefix on every row tap, and stays null if
     * the argument was absent.
     */
    private var analyticTrackingPrefix: String? = null

    /**
     * Posted on the application bus. tripId comes from the arguments and may be null, and tagId is
     * the tapped category's id.
     */
    data class ChooseCategoryEvent(val tripId: String?, val tagId: String)

    /**
     * Only the footer button uses it, through a safe call, so while it is null the footer
     * navigates without closing the sheet.
     */
    private var dialogFragmentDismisser: BottomSheetChooserDelegate.DialogFragmentDismisser? = null

    /**
     * Stored and returned for the host, but nothing in this class invokes it.
     */
    private var chooserListener: BottomSheetChooserDelegate.ChooserListener? = null
    /**
     * Filled only in init and never refreshed, so a category created from the footer does not show
     * up in this instance's list.
     */
    private val categories: MutableList<Category> = mutableListOf()

    private var tripId: String? = null

    /**
     * Resolved once in init by asking AnalyticsManager for the implementation and casting it to
     * the interface.
     */
    val mAnalyticsHelper: ConnectedCarAnalyticsHelper

    /**
     * Set by the inject call in onCreate, so a footer click before onCreate would throw
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var navigationController: SharedNavigationController

    init {
        mAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper
        categories.addAll(CategoryEngineImpl.getCategories())

    }

    public override fun getChooserListener(): BottomSheetChooserDelegate.ChooserListener? {
        return chooserListener
    }

    public override fun setChooserListener(chooserListener: BottomSheetChooserDelegate.ChooserListener?) {
        this.chooserListener = chooserListener
    }

    public override fun getDialogFragmentDismisser(): BottomSheetChooserDelegate.DialogFragmentDismisser? {
        return dialogFragmentDismisser
    }

    public override fun setDialogFragmentDismisser(dialogFragmentDismisser: BottomSheetChooserDelegate.DialogFragmentDismisser?) {
        this.dialogFragmentDismisser = dialogFragmentDismisser
    }

    public override fun onCreate(args: Bundle?, savedInstanceState: Bundle?) {
        tripId = args?.getString(ARG_KEY__TRIP_ID__STRING, null)
        analyticTrackingPrefix = args?.getString(ARG_KEY__ANALYTIC_TRACKING_PREFIX__STRING, null)
        SmartConnectSubApp.appComponent.inject(this)
    }

    /**
     * Writes nothing to outState, so the trip id and prefix exist only in the fields that onCreate
     * set.
     */
    public override fun onSave(outState: Bundle?) {

    }

    /**
     * Returns null when the position is outside the list. For example, with 3 categories, position
     * 3 or -1 gives null.
     */
    private fun getCategory(position: Int): Category? {
        if (position >= 0 && position < categories.size) {
            return categories[position]
        }
        return null
    }

    public override fun createHeaderView(parent: ViewGroup): View {
        val view = BottomSheetDialogTitleView(parent.context)
        view.setTitle(parent.context.resources.getString(R.string.smartconnect__triplog_select_category_bottom_sheet_title))
        val subTitle = parent.context.resources.getString(R.string.smartconnect__triplog_chooser_bottom_sheet_subtitle)
        view.setSubTitle(subTitle)
        return view
    }

    public override fun getItemsCount(): Int {
        return categories.size
    }

    public override fun createItemView(parent: ViewGroup): View {
        return SettingsLeftIconItemView(parent.context)
    }

    public override fun updateItemView(view: View, position: Int) {
        // A view of another type, or a position with no category, leaves the view as it was,
        // including any earlier click listener.
        if (view is SettingsLeftIconItemView) {
            val category = getCategory(position)
            if (category != null) {
                view.setTitle(category.name)

                var color: Int
                try {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot
                    // parse, and that lands in the fallback below.
                    color = Color.parseColor(category.color)
                } catch (ex: IllegalArgumentException) {
                    //  default color in case of invalid color
                    color = view.context.resources.getColor(R.color.connectedcar__tag_default_color)
                }

                // The second gradient color is derived from the raw color string. When the mapping
                // returns null, the default second color is used.
                val mappedColor = SmartConnectUtils.mapGradientColor(category.color)
                val secondColor: Int
                if (mappedColor != null) {
                    secondColor = Color.parseColor(mappedColor)
                } else {
                    secondColor = view.context.resources.getColor(R.color.connectedcar__tag_default_second_color)
                }
                // Both colors and the icon resolved from iconName are combined into one tag
                // drawable.
                val TagDrawable = TagDrawable(view.resources, color, secondColor, TripTagIconHelper.getInstance().getDrawableByTagIconName(category.iconName,view.context))
                // Wraps the tag in an oval layer with a transparent background color.
                val icon = ConnectedCarIconHelper.createLayerDrawable(TagDrawable, view.resources.getColor(android.R.color.transparent), GradientDrawable.OVAL)
                view.setLeftIconShadowVisibility(View.VISIBLE)
                view.setImageDrawable(icon)

                // The listener is replaced on every bind so it captures the category for the
                // current position.
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        mAnalyticsHelper.trackEventSelectCategoryWithPrefix(analyticTrackingPrefix)

                        // The sheet is not dismissed here. Only the event carries the choice out
                        // of this class.
                        BusProvider.sApplicationBus.post(ChooseCategoryEvent(tripId, category.id))
                    }
                })
            }
        }
    }

    public override fun createFooterView(parent: ViewGroup): View {
        val view = ButtonFooterView(parent.context)
        view.setTitle(parent.context.getString(R.string.new_tag_title))
        view.setButtonClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Runs before navigation, so the sheet is closed when the detail fragment comes
                // in.
                dialogFragmentDismisser?.dismissDialog()
                navigationController.setContentFragment(
                        ContentFragmentInfoImpl(
                                "sCategoryDetailFragmentTag",
                                CategoryDetailFragment.CategoryDetailNavigationControllerDelegate(null),
                                true,
                                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight))
            }
        })
        return view
    }
}
