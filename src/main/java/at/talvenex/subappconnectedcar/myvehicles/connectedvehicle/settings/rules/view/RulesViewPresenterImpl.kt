/*
 * Shows a vehicle's rules as a sectioned stack list, with active rules and inactive rules in
 * separate sections, and keeps that list in step with the rules engine. onViewCreated registers
 * with RulesEngineImpl and starts a dependency load. Once that load is ready, rules are fetched,
 * and each success callback rebuilds ruleSections and reloads the view. The view then pulls
 * section counts, titles and row bindings back through the StackViewDataSource methods. Flipping a
 * row's switch opens a blocking loading dialog, which stays up until a rule state change callback
 * arrives. onDestroyView detaches from the controller and the engine.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.graphics.drawable.GradientDrawable

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
import at.talvenex.subappconnectedcar.backend.rules.RulesEngine
import at.talvenex.subappconnectedcar.backend.rules.RulesEngineImpl
import at.talvenex.subappconnectedcar.backend.rules.error.RuleError
import at.talvenex.subappconnectedcar.backend.rules.models.Rule
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedCarIconHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications.NotificationCategoryHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.dependencies.DataLoadingController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.dependencies.RuleDependencyController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.dependencies.RuleDependencyControllerImpl
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.RuleFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.RuleSectionView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TagDrawable
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TripTagIconHelper
import at.talvenex.subappconnectedcar.utils.SmartConnectUtils

import javax.inject.Inject

/**
 * The presenter is also its own data source, since getDataSource returns this. It receives the
 * fetch, add, edit, delete and state-change callbacks of RulesEngine, plus the dependency
 * controller's delegate calls.
 */
class RulesViewPresenterImpl : GenericViewPresenter<StackContainerLayout>(), RulesViewPresenter,
    RulesEngine.FetchRulesCallback, RulesEngine.AddRuleCallback,
    RulesEngine.EditRuleCallback,
    RulesEngine.DeleteRuleCallback, RulesEngine.RuleStateChangeCallback,
    RuleDependencyController.RuleDependencyDelegate {

    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var navigationController: SharedNavigationController

    /**
     * Created anew in each onViewCreated. Before that it is null, so the safe calls that use it,
     * such as in onSwipeRefresh, do nothing.
     */
    private var rulesDependencyController: RuleDependencyController? = null

    /**
     * Each pair is a section header title and that section's rules, and its list index is the
     * section index the stack view asks for. There are at most two entries, active rules first. A
     * group with no rules gets no entry, so no empty header appears. Example: 0 active and 3
     * inactive rules give one section at index 0 with 3 items.
     */
    private val ruleSections = ArrayList<Pair<String, List<Rule>>>()

    /**
     * Resolved once, when the presenter is built. The `as` cast throws ClassCastException if the
     * manager returns a helper of another type.
     */
    private val mAnalyticsHelper: ConnectedCarAnalyticsHelper =
        AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper

    init {
        // Injection runs in init, so both lateinit fields are set before any lifecycle method
        // reads them. Reading them earlier would throw UninitializedPropertyAccessException.
        SmartConnectSubApp.appComponent.inject(this)
    }

    override fun shouldShowHeaderView(): Boolean {
        return true
    }

    override fun shouldShowFooterView(): Boolean {
        return true
    }

    override fun onViewCreated(view: StackContainerLayout, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering comes before initiateLoad, so the fetchRules result that follows a
        // successful load reaches this presenter's callbacks.
        RulesEngineImpl.register(this)
        view?.setRefreshListener(this)
        view?.setDelegate(this)
        view?.setShowLoadingIndicator(true)
        rulesDependencyController = RuleDependencyControllerImpl()
        rulesDependencyController?.setDelegate(this)
        rulesDependencyController?.initiateLoad()
        // Builds sections from whatever rules the engine already holds, so the list can show them
        // while the loading indicator runs.
        setupData()
        updateView()
    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        mAnalyticsHelper.trackPageSettingsRules()
    }

    override fun onDestroyView(view: StackContainerLayout) {
        super.onDestroyView(view)
        // Detaching here stops dependency and engine callbacks from touching a destroyed view.
        rulesDependencyController?.setDelegate(null)
        RulesEngineImpl.unRegister(this)
    }

    override fun navigateToCreateRuleFragment() {
        // Creating a rule uses the same detail screen as editing one; the only difference is the
        // null rule handed to the fragment delegate.
        openRuleDetail(null)
    }

    /**
     * Reads the engine's current active and inactive lists, so it reflects changes made anywhere.
     * The view only shows the result after reloadContentView, which every caller runs next.
     */
    private fun setupData() {
        this.ruleSections.clear()
        val activeRules = RulesEngineImpl.getActiveRules()
        if (!activeRules.isEmpty()) {
            val headerTitle =
                applicationContext.resources.getString(R.string.smartconnect__section_active_rules)
            this.ruleSections.add(Pair(headerTitle, activeRules))
        }
        val inactiveRules = RulesEngineImpl.getInactiveRules()
        if (!inactiveRules.isEmpty()) {
            val headerTitle =
                applicationContext.resources.getString(R.string.smartconnect__section_inactive_rules)
            this.ruleSections.add(Pair(headerTitle, inactiveRules))
        }
    }

    private fun updateView() {
        view?.reloadContentView()
    }

    override fun getNumberOfSections(): Int {
        return ruleSections.size
    }

    override fun getNumberOfItems(section: Int): Int {
        // section comes from the stack view and must be below getNumberOfSections, or the list
        // index throws.
        return ruleSections[section].second?.size ?: 0
    }

    /**
     * Returns null when section is outside 0 until ruleSections.size. item is used as given.
     */
    private fun getRule(section: Int, item: Int): Rule? {
        var rule: Rule? = null
        if (section in 0 until ruleSections.size) {
            val sections = ruleSections[section].second
            if (sections != null) {
                rule = sections[item]
            }
        }
        return rule
    }

    internal fun onRuleItemClick(rule: Rule) {
        openRuleDetail(rule)
    }

    override fun getItemViewType(section: Int, item: Int): Int? {

        // Returning null lets every row share the single kind of view made by onCreateItemView,
        // which ignores viewType.
        return null
    }

    /**
     * Pushes the rule fragment with a slide-in-from-right animation. The rule, or null, travels to
     * it through the navigation delegate.
     */
    private fun openRuleDetail(rule: Rule?) {
        val delegate = RuleFragment.RuleFragmentNavigationControllerDelegate(rule)
        val contentFragment = ContentFragmentInfoImpl(
            "RULE_FRAGMENT_TAG",
            delegate,
            true,
            SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight
        )
        navigationController.setContentFragment(contentFragment)
    }

    /**
     * The dialog cannot be cancelled by the user. It is removed only by dismissLoadingDialog,
     * which finds it through the shared tag constant.
     */
    internal fun showLoadingDialog() {
        val message =
            applicationContext.resources.getString(R.string.smartconnect__settings_rule_loading_dialog)
        val loadingDialog = SimpleDialogFragment.newInstance(null, message, true, true)
        loadingDialog.isCancelable = false
        navigationController.showDialogFragment(
            loadingDialog,
            RULES_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG
        )
    }

    /**
     * Finds the dialog by the same tag it was shown with. If none is showing, nothing happens.
     */
    private fun dismissLoadingDialog() {
        val dialogFragment =
            navigationController.getDialogFragment(RULES_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG)
        if (dialogFragment != null) {
            dialogFragment.dismiss()
        }
    }

    /**
     * Pull-to-refresh reruns the whole dependency load instead of fetching rules directly. The
     * rule fetch then follows through onRuleDependenciesReady.
     */
    override fun onSwipeRefresh() {
        view?.setShowLoadingIndicator(true)
        rulesDependencyController?.initiateLoad()
    }

    override fun getDataSource(): StackViewDataSource {
        return this
    }

    /**
     * The header is an empty spacer whose height comes from a dimension resource. toInt truncates
     * it, so 16.5 px becomes 16 px.
     */
    override fun onCreateHeaderView(parent: ViewGroup): View {
        val view = View(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            parent.context.resources.getDimension(R.dimen.smartconnect__content_topbottom_space).toInt()
        )
        return view
    }

    /**
     * The footer is built the same way as the header spacer and has the same height.
     */
    override fun onCreateFooterView(parent: ViewGroup): View {
        val view = View(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            parent.context.resources.getDimension(R.dimen.smartconnect__content_topbottom_space).toInt()
        )
        return view
    }

    override fun onCreateSectionView(parent: ViewGroup): View {
        return RuleSectionView(parent.context)
    }

    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        return RuleItemView(parent.context)
    }

    override fun onSectionViewCreated(view: View, section: Int) {
        if (view is RuleSectionView) {
            // The section title is the first element of the pair added in setupData.
            view.setTitle(ruleSections[section].first)
        }
    }

    /**
     * Binds one row: its title, a left icon chosen from the rule's category and driver, an
     * activation subtitle, the switch and a click handler.
     */
    override fun onItemViewCreated(itemView: View, viewType: Int, section: Int, item: Int) {
        if (itemView is RuleItemView) {
            val rule = getRule(section, item)
            if (rule != null) {
                itemView.setTitle(rule.name)
                itemView.invalidateLeftIcon()
                // These flags pick the icon style. Both category and driver give a category icon
                // with a small driver badge. Category only gives the category icon. Driver only
                // gives a large driver indicator. With neither, only invalidateLeftIcon has run.
                val hasCategory = rule.relatedCategoryId != null
                val hasDriver = rule.relatedDriverId != null
                val hasCategoryAndDriver = hasCategory && hasDriver
                val defaultCategoryColor =
                    applicationContext.resources.getColor(R.color.connectedcar__tag_default_color)
                val defaultGradientColor =
                    applicationContext.resources.getColor(R.color.connectedcar__tag_default_second_color)

                // Fallback tag used when a category or driver id is set but the engine cannot find
                // that object.
                val defaultTagDrawable =
                    TagDrawable(itemView.resources, defaultCategoryColor, defaultGradientColor, 0)
                val defaultLayerDrawable = ConnectedCarIconHelper.createLayerDrawable(
                    defaultTagDrawable,
                    android.R.color.transparent,
                    GradientDrawable.OVAL
                )

                // The category icon uses the category's parsed colour, a second gradient colour
                // and the category's named icon, all wrapped in a transparent oval layer.
                fun applyCategoryOnly() {
                    val drawable: LayerDrawable
                    val relatedCategoryId = rule.relatedCategoryId
                    if (relatedCategoryId != null) {
                        val category = CategoryEngineImpl.getCategory(relatedCategoryId)
                        if (category != null) {
                            // Color.parseColor throws IllegalArgumentException on strings it
                            // cannot read, such as "#3A7", which has neither 6 nor 8 hex digits.
                            // The catch then falls back to the default tag colour.
                            val color: Int = try {
                                Color.parseColor(category.color)
                            } catch (Ex: IllegalArgumentException) {
                                view.context.resources.getColor(R.color.connectedcar__tag_default_color)
                            }

                            val color2 = when {
                                // mapGradientColor returns a nullable string. When it is null, the
                                // default second tag colour is used instead.
                                SmartConnectUtils.mapGradientColor(category.color) != null -> {
                                    Color.parseColor(SmartConnectUtils.mapGradientColor(category.color))
                                }
                                else -> {
                                    view.context.resources.getColor(R.color.connectedcar__tag_default_second_color)
                                }
                            }

                            val icon =
                                TripTagIconHelper.getInstance()
                                    .getDrawableByTagIconName(category.iconName, itemView.context)
                            val categoryTagDrawable =
                                TagDrawable(itemView.resources, color, color2, icon)
                            drawable = ConnectedCarIconHelper.createLayerDrawable(
                                categoryTagDrawable,
                                android.R.color.transparent,
                                GradientDrawable.OVAL
                            )
                        } else {
                            drawable = defaultLayerDrawable
                        }
                    } else {
                        drawable = defaultLayerDrawable
                    }
                    // The small driver badge is hidden because this rule has no driver.
                    itemView.setShowSmallIndicator(false)
                    itemView.setLeftIconDrawable(drawable)
                }

                // The driver is looked up by id in the engine's full driver list. The first
                // character of its initial is drawn in a large indicator with the driver's two
                // colours. A driver that is not found falls back to the plain default tag
                // drawable, not the layered one.
                fun applyDriverOnly() {
                    val relatedDriverId = rule.relatedDriverId
                    if (relatedDriverId != null) {
                        val driver =
                            DriversEngineImpl.getDrivers().find { driver -> driver.id == relatedDriverId }
                        if (driver != null) {
                            val color = Color.parseColor(driver.color)

                            val color2 = when {
                                SmartConnectUtils.mapGradientColor(driver.color) != null -> {
                                    Color.parseColor(SmartConnectUtils.mapGradientColor(driver.color))
                                }
                                else -> {
                                    // The fallback here is the driver default second colour, while
                                    // the combined case below uses the tag default second colour.
                                    itemView.context.resources.getColor(R.color.connectedcar__driver_default_second_color)
                                }
                            }

                            itemView.showDriverLargeIndicator(driver.initial[0], color, color2)
                        } else {
                            itemView.setLeftIconDrawable(defaultTagDrawable)
                        }
                    } else {
                        itemView.setLeftIconDrawable(defaultTagDrawable)
                    }
                }

                // Draws the same category icon as applyCategoryOnly but hides the icon shadow. It
                // then overlays the rule's driver as a small indicator, or hides the indicator
                // when the driver cannot be found.
                fun applyCategoryAndDriver() {
                    val drawable: LayerDrawable
                    val relatedCategoryId = rule.relatedCategoryId
                    if (relatedCategoryId != null) {
                        val category = CategoryEngineImpl.getCategory(relatedCategoryId)
                        if (category != null) {
                            val color: Int = try {
                                Color.parseColor(category.color)
                            } catch (Ex: IllegalArgumentException) {
                                view.context.resources.getColor(R.color.connectedcar__tag_default_color)
                            }

                            val color2 = when {
                                SmartConnectUtils.mapGradientColor(category.color) != null -> {
                                    Color.parseColor(SmartConnectUtils.mapGradientColor(category.color))
                                }
                                else -> {
                                    view.context.resources.getColor(R.color.connectedcar__tag_default_second_color)
                                }
                            }

                            val icon =
                                TripTagIconHelper.getInstance()
                                    .getDrawableByTagIconName(category.iconName, itemView.context)
                            val categoryTagDrawable =
                                TagDrawable(itemView.resources, color, color2, icon)
                            drawable = ConnectedCarIconHelper.createLayerDrawable(
                                categoryTagDrawable,
                                android.R.color.transparent,
                                GradientDrawable.OVAL
                            )
                        } else {
                            drawable = defaultLayerDrawable
                        }
                    } else {
                        drawable = defaultLayerDrawable
                    }
                    itemView.setLeftIconShadowVisibility(View.GONE)
                    itemView.setLeftIconDrawable(drawable)

                    // The driver is shown as a small indicator next to the category icon
                    val relatedDriverId = rule.relatedDriverId
                    if (relatedDriverId != null) {
                        val driver =
                            DriversEngineImpl.getDrivers().find { driver -> driver.id == relatedDriverId }
                        if (driver != null) {
                            val initial = driver.initial[0]
                            itemView.setShowSmallIndicator(true)
                            val color = Color.parseColor(driver.color)

                            val color2 = when {
                                SmartConnectUtils.mapGradientColor(driver.color) != null -> {
                                    Color.parseColor(SmartConnectUtils.mapGradientColor(driver.color))
                                }
                                else -> {
                                    itemView.context.resources.getColor(R.color.connectedcar__tag_default_second_color)
                                }
                            }

                            itemView.showDriverSmallIndicator(initial, color, color2)
                        } else {
                            itemView.setShowSmallIndicator(false)
                        }
                    } else {
                        itemView.setShowSmallIndicator(false)
                    }
                }

                // The three conditions exclude each other, so at most one icon routine runs per
                // row.
                if (hasCategoryAndDriver) {
                    applyCategoryAndDriver()
                } else if (hasCategory && !hasDriver) {
                    applyCategoryOnly()
                }
                if (hasDriver && !hasCategory) {
                    applyDriverOnly()
                }

                // Only active rules get a subtitle. It shows their notification channel titles in
                // blue, or a "no channels" text in grey when the channel list is empty. Inactive
                // rules get a null subtitle.
                val isRuleActivated = RulesEngineImpl.isRuleActivated(rule.id)
                if (isRuleActivated) {
                    if (!rule.relatedNotificationChannels.isEmpty()) {
                        itemView.setSubtitle(
                            NotificationCategoryHelper.getAlertTitle(
                                applicationContext,
                                rule.relatedNotificationChannels
                            ))
                        itemView.setSubtitleTextColor(
                            applicationContext.resources.getColor(
                                R.color.talvenex_blue
                            )
                        )
                    } else {
                        itemView.setSubtitle(applicationContext.resources.getString(R.string.smartconnect__settings_rules_no_channels))
                        itemView.setSubtitleTextColor(
                            applicationContext.resources.getColor(
                                R.color.smartconnect__text_color_cool_gray
                            )
                        )
                    }
                } else {
                    itemView.setSubtitle(null)
                }
                // The old listener is cleared first, so the programmatic setSwitchChecked below
                // cannot fire it and start an engine activate or deactivate call with a loading
                // dialog.
                itemView.setSwitchCheckedChangeListener(null)
                itemView.setSwitchChecked(RulesEngineImpl.isRuleActivated(rule.id))
                // A user toggle shows the blocking dialog, then asks the engine to change the
                // state. The result comes back through onRuleStateChangeSuccess or
                // onRuleStateChangeFailure.
                itemView.setSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener { _, isChecked ->
                    showLoadingDialog()
                    if (isChecked) {
                        mAnalyticsHelper.trackEventSettingsSelectRuleSwitch("On")
                        RulesEngineImpl.activateRule(rule.id)
                    } else {
                        mAnalyticsHelper.trackEventSettingsSelectRuleSwitch("Off")
                        RulesEngineImpl.deactivateRule(rule.id)
                    }
                })

                itemView.setOnClickListener {
                    // Tapping a row opens the detail screen for this row's rule.
                    onRuleItemClick(rule)
                }
            }
        }
    }

    override fun onRuleDependenciesReady() {
        // The rule fetch starts only after the dependency controller reports that its loaders are
        // ready.
        RulesEngineImpl.fetchRules()
    }

    /**
     * The failed loaders are not inspected. The indicator stops and a generic error title is
     * shown.
     */
    override fun onRuleDependenciesFailed(dependencies: List<DataLoadingController.DataLoader>) {
        view?.setShowLoadingIndicator(false)
        val title = applicationContext.resources.getString(R.string.cc_unknown_error_title)
        showErrorMessage(title)
    }

    /**
     * contentChanged and rules are not read. setupData rebuilds the sections from the engine's
     * getters instead.
     */
    override fun onFetchRulesSuccess(contentChanged: Boolean, rules: List<Rule>) {
        view?.setShowLoadingIndicator(false)
        setupData()
        view?.reloadContentView()
    }

    override fun onFetchRulesFailure(error: Throwable?) {
        view?.setShowLoadingIndicator(false)
        showError(error)
    }

    /**
     * A new rule changes the engine's lists, so the sections are rebuilt and the view is reloaded.
     */
    override fun onAddRuleSuccess(rule: Rule) {
        mAnalyticsHelper.trackEventCreateNewRule()
        setupData()
        view?.reloadContentView()
    }

    override fun onAddRuleFailure(error: RuleError?) {

    }

    override fun onEditRuleSuccess(rule: Rule) {
        mAnalyticsHelper.trackEventUpdateRule()
        setupData()
        view?.reloadContentView()
    }

    override fun onEditRuleFailure(ruleId: String, error: RuleError?) {

    }

    /**
     * The deleted rule disappears because setupData rereads the engine's lists.
     */
    override fun onDeleteRuleSuccess(ruleId: String) {
        setupData()
        view?.reloadContentView()
    }

    override fun onDeleteRuleFailure(ruleId: String, error: Throwable?) {

    }

    /**
     * A rule that changed state moves between the active and inactive sections once the sections
     * are rebuilt.
     */
    override fun onRuleStateChangeSuccess(ruleId: String, activated: Boolean) {
        dismissLoadingDialog()
        setupData()
        view?.reloadContentView()
    }

    /**
     * Rebuilding after a failure resets the switch to the engine's recorded state through
     * setSwitchChecked, before the error is shown.
     */
    override fun onRuleStateChangeFailure(ruleId: String, error: Throwable?) {
        dismissLoadingDialog()
        setupData()
        view?.reloadContentView()
        showError(error)
    }

    /**
     * Uses the error's localized message when there is one. A null error or a null message falls
     * back to the generic error title.
     */
    private fun showError(error: Throwable?) {
        var errorMessage: String?
        if (error?.localizedMessage != null) {
            errorMessage = error.localizedMessage
            showErrorMessage(errorMessage!!)
        } else {
            errorMessage =
                applicationContext.resources.getString(R.string.cc_unknown_error_title)
            showErrorMessage(errorMessage)
        }
    }

    private fun showErrorMessage(errorMessage: String) {
        view?.showMessage(errorMessage)
    }

    companion object {
        /**
         * The single tag used both to show the loading dialog and to find it again for dismissal.
         */
        const val RULES_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG =
            "RULES_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG"
    }
}
