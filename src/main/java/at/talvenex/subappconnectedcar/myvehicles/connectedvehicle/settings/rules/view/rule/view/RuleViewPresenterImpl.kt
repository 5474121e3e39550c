/*
 * Presents a form for creating a new rule or editing an existing one, and sends the result to
 * RulesEngineImpl as an add, edit or delete. The init block copies the rule's vehicles, trigger
 * events, personal zone, driver, category and notification channels into mutable fields.
 * onViewCreated then replaces those values with any saved state and builds each section of item
 * views. The click closures on those views, and the @Subscribe handlers that receive chooser
 * selections over the application bus, change the same fields and regenerate the rule name.
 * onViewCreated registers the presenter with RulesEngineImpl and the bus, onDestroyView
 * unregisters it, and the engine reports results back through the add, edit and delete callbacks.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.UserEngine
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
import at.talvenex.subappconnectedcar.backend.notifications.NotificationEngineImpl
import at.talvenex.subappconnectedcar.backend.notifications.NotificationMapper
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngineImpl
import at.talvenex.subappconnectedcar.backend.rules.RuleMapper
import at.talvenex.subappconnectedcar.backend.rules.RulesEngine
import at.talvenex.subappconnectedcar.backend.rules.RulesEngineImpl
import at.talvenex.subappconnectedcar.backend.rules.error.RuleError
import at.talvenex.subappconnectedcar.backend.rules.models.Rule
import at.talvenex.subappconnectedcar.backend.rules.models.RulePostData
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.WarningDialogFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications.NotificationCategoryHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications.channel.NotificationChannelHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions.ChooseCategoryActionController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions.ChooseDriverActionController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions.ChooseNotificationChannelsActionController
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsMultipleSelectionItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsSingleSelectionItemView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.chooser.chooserfragment.GenericChooserFragment
import at.talvenex.subappconnectedcar.utils.SmartConnectViewUtils

import com.squareup.otto.Subscribe

import javax.inject.Inject

/**
 * A null rule puts the presenter in create mode, and a non-null rule puts it in edit mode. The
 * mode decides the title, the analytics page, whether the delete button is shown, and whether
 * submit calls addRule or editRule.
 */
class RuleViewPresenterImpl(private val rule: Rule?) : GenericViewPresenter<RuleView>(), RuleViewPresenter, RulesEngine.AddRuleCallback, RulesEngine.EditRuleCallback, RulesEngine.DeleteRuleCallback {
    companion object {
        /**
         * Bundle keys for the form state that onSave writes and onViewCreated reads back. The
         * category id is stored and read as a string under its key.
         */
        private val RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__VEHICLE_IDS__ARRAY_LIST =
                "RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__VEHICLE_IDS__ARRAY_LIST"
        private val RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__NAME__STRING =
                "RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__NAME__STRING"
        private val RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__RULE_TRIGGER_EVENTS__LIST =
                "RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__RULE_TRIGGER_EVENTS__LIST"
        private val RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__PERSONAL_ZONE_ID__STRING =
                "RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__PERSONAL_ZONE_ID__STRING"
        private val RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__DRIVER_ID__STRING =
                "RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__DRIVER_ID__STRING"
        private val RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__CATEGORY_ID__INT =
                "RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__CATEGORY_ID__INT"
        private val RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__NOTIFICATION_IDS__ARRAY_LIST =
                "RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__NOTIFICATION_IDS__ARRAY_LIST"
        /**
         * Dialog tags let navigationController find a dialog again later: the loading dialog to
         * dismiss it, and the warning dialog to reattach its listener in init.
         */
        private val RULE_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG =
                "RULE_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG"
        private val RULE_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG = "RULE_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG"
        private val RULE_VIEW_PRESENTER_IMPL__WARNING_DIALOG_TAG =
                "RULE_VIEW_PRESENTER_IMPL__WARNING_DIALOG_TAG"
        /**
         * Sentinel key for the "default" personal zone item in updatePersonalZonesView.
         * relatedPersonalZoneId may hold it after the user picks that item, and submit turns it
         * into null.
         */
        private val DEFAULT_PERSONAL_ZONE_IDENTIFIER = "DEFAULT_PERSONAL_ZONE_IDENTIFIER"
    }

    /**
     * Filled by appComponent.inject in init, which runs before any other use, including the
     * navigationController lookup in init itself.
     */
    @Inject
    lateinit var applicationContext : Context

    @Inject
    lateinit var navigationController: SharedNavigationController

    /**
     * The analytics helper is fetched by class and cast, and is used for the page and delete
     * tracking.
     */
    private val mAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper

    /**
     * Snapshot of the current user's connected vehicles, taken once in init. Every vehicle row in
     * updateVehiclesView comes from this list, whatever vehicles the rule itself names.
     */
    private val userConnectedVehicles = ArrayList<GsonUserResponse.Vehicle>()
    /**
     * Identifiers of the selected vehicles. Toggling a row assigns a new ArrayList instead of
     * changing the current one.
     */
    internal var vehicles: ArrayList<Int>
    /**
     * While true, updateRuleNameAccordingToPattern may overwrite the name. It starts true only
     * when the rule has no non-blank name, and onChangeRuleName and onClearRuleName change it.
     */
    private var isNameAutoGenerationEnabled = true
    private var name: String? = null
    /**
     * Selected trigger event codes. updateTriggerEventsView adds or removes 0 and 1 here, always
     * through a fresh copy of the list.
     */
    internal var triggerEvents = ArrayList<Int>()
    /**
     * Either a real zone id, null, or DEFAULT_PERSONAL_ZONE_IDENTIFIER once the user taps the
     * default item. Both null and the sentinel are sent to the backend as null.
     */
    internal var relatedPersonalZoneId: String? = null
    internal var relatedDriverId: String? = null
    internal var relatedCategoryId: String? = null
    /**
     * Both null and an empty list mean "no channel action" to validation and to name generation.
     */
    internal var relatedNotificationChannels: ArrayList<String>? = null
    private var active: Boolean? = null

    /**
     * Shared by the warning dialog created in onDeleteButtonClick and by a warning dialog already
     * present under the tag, which init reattaches. Confirming only deletes in edit mode, and it
     * shows the loading dialog until onDeleteRuleSuccess or onDeleteRuleFailure dismisses it.
     */
    private val mPositiveButtonClickListener = object : WarningDialogFragment.PositiveButtonClickListener {
        override fun onPositiveButtonClick() {
            if (rule != null) {
                showLoadingDialog()
                RulesEngineImpl.deleteRule(rule.id)
            }
        }
    }

    init {
        // Injection has to come first, because the lateinit navigationController is read a few
        // lines below.
        SmartConnectSubApp.appComponent.inject(this)

        // With no current user, or no vehicle list, the snapshot stays empty and no vehicle rows
        // are built.
        UserEngine.getInstance().currentUser?.userConnectedVehicles?.let {
            userConnectedVehicles.addAll(it)
        }

        (navigationController.getDialogFragment(RULE_VIEW_PRESENTER_IMPL__WARNING_DIALOG_TAG) as WarningDialogFragment?)?.setOnPositiveButtonClickListener(mPositiveButtonClickListener)

        name = rule?.name
        // In create mode every connected vehicle starts out selected. For example, a user with
        // vehicles 3 and 7 starts with vehicles = [3, 7].
        vehicles = rule?.vehicles ?: ArrayList<Int>().apply {
            userConnectedVehicles.forEach {
                this.add(it.identifier)
            }
        }
        // The trigger events are copied into a new list. With no rule, or a rule without events,
        // the list stays empty.
        if (rule != null) {
            val events = rule.triggerEvents
            if (events != null) {
                triggerEvents = ArrayList()
                events.forEach {
                    triggerEvents.add(it)
                }
            }
        }
        relatedPersonalZoneId = rule?.personalZoneId
        relatedDriverId = rule?.relatedDriverId
        relatedCategoryId = rule?.relatedCategoryId
        // The channel ids are copied into a new ArrayList. onSelectNotificationChannelsEvent
        // clears and refills this list, and the copy keeps those changes away from the rule's own
        // list.
        relatedNotificationChannels = if (rule != null) {
            val notificationChannels = rule.relatedNotificationChannels
            if (notificationChannels != null) {
                ArrayList<String>().apply {
                    this.addAll(notificationChannels)
                }
            } else {
                null
            }
        } else {
            null
        }
        // A rule that already has a name keeps it, because generation stays off until the user
        // empties the field.
        isNameAutoGenerationEnabled = name.isNullOrBlank()
        active = rule?.active ?: false
    }

    /**
     * Runs each time the view is created. Saved state takes priority over the values from init,
     * and the full form is then rebuilt.
     */
    override fun onViewCreated(view: RuleView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers for the RulesEngine callbacks and for the chooser events on the bus.
        // onDestroyView removes both registrations.
        RulesEngineImpl.register(this)
        BusProvider.sApplicationBus.register(this)

        // onSave leaves out the nullable fields, so a key that is absent here comes back as null,
        // which restores a cleared selection correctly.
        if (savedInstanceState != null) {
            name = savedInstanceState.getString(RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__NAME__STRING)
            // A missing list becomes empty rather than falling back to the rule's values or to all
            // vehicles.
            vehicles = savedInstanceState.getIntegerArrayList(RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__VEHICLE_IDS__ARRAY_LIST)
                    ?: ArrayList()
            triggerEvents = savedInstanceState.getIntegerArrayList(RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__RULE_TRIGGER_EVENTS__LIST)
                    ?: ArrayList()
            relatedPersonalZoneId = savedInstanceState.getString(RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__PERSONAL_ZONE_ID__STRING)
            relatedDriverId = savedInstanceState.getString(RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__DRIVER_ID__STRING)
            relatedCategoryId = savedInstanceState.getString(RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__CATEGORY_ID__INT)
            relatedNotificationChannels = savedInstanceState.getStringArrayList(RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__NOTIFICATION_IDS__ARRAY_LIST)
        }

        updateView()
    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        if (rule != null) {
            mAnalyticsHelper.trackPageSettingsUpdateRule()
        } else {
            mAnalyticsHelper.trackPageSettingsCreateNewRule()
        }
    }

    /**
     * The name is taken from the view's text field rather than from the name field, so text the
     * user typed without submitting survives recreation.
     */
    override fun onSave(outState: Bundle) {
        super.onSave(outState!!)
        outState?.putString(RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__NAME__STRING, getView()?.getName())
        outState?.putIntegerArrayList(RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__VEHICLE_IDS__ARRAY_LIST, vehicles)
        outState?.putIntegerArrayList(RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__RULE_TRIGGER_EVENTS__LIST, triggerEvents)
        relatedPersonalZoneId?.let {
            outState?.putString(RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__PERSONAL_ZONE_ID__STRING, it)
        }
        relatedDriverId?.let {
            outState?.putString(RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__DRIVER_ID__STRING, it)
        }
        relatedCategoryId?.let {
            outState?.putString(RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__CATEGORY_ID__INT, it)
        }
        relatedNotificationChannels?.let {
            outState?.putStringArrayList(RULE_VIEW_PRESENTER_IMPL__SAVED_STATE__NOTIFICATION_IDS__ARRAY_LIST, it)
        }
    }

    override fun onDestroyView(view: RuleView) {
        super.onDestroyView(view)

        RulesEngineImpl.unRegister(this)
        BusProvider.sApplicationBus.unregister(this)
    }
    /**
     * Reads the typed name, validates, and sends the data to editRule or addRule. The result comes
     * back through the callbacks below, which dismiss the loading dialog.
     */
    override fun onSubmitButtonClick() {
        name = getView()?.getName()

        // On failure an error dialog is already showing, and nothing is sent.
        if (!validateInputAndShowError()) return

        // An edit keeps the rule's current active flag. A new rule is always sent as active
        // (true). In both calls the zone sentinel is sent as null, and a null mapper result is
        // sent as an empty list. name!! relies on validation having checked that the name is not
        // blank.
        if (rule != null) {
            showLoadingDialog()
            RulesEngineImpl.editRule(
                    rule.id,
                    RulePostData(
                            name!!,
                            vehicles,
                            RuleMapper.mapTriggers(triggerEvents) ?: emptyList(),
                            if (relatedPersonalZoneId != DEFAULT_PERSONAL_ZONE_IDENTIFIER) relatedPersonalZoneId else null,
                            relatedDriverId,
                            relatedCategoryId,
                            relatedNotificationChannels?.let {notificationsIds ->
                                NotificationMapper.mapChannelsFromChannelTypes(notificationsIds) ?: emptyList()
                            } ?: emptyList(),
                            rule.active
                    )
            )
        } else {
            showLoadingDialog()
            RulesEngineImpl.addRule(
                    RulePostData(
                            name!!,
                            vehicles,
                            RuleMapper.mapTriggers(triggerEvents) ?: emptyList(),
                            if (relatedPersonalZoneId != DEFAULT_PERSONAL_ZONE_IDENTIFIER) relatedPersonalZoneId else null,
                            relatedDriverId,
                            relatedCategoryId,
                            relatedNotificationChannels?.let {notificationsIds ->
                                NotificationMapper.mapChannelsFromChannelTypes(notificationsIds) ?: emptyList()
                            } ?: emptyList(),
                            true
                    )
            )
        }
    }

    /**
     * Opens a confirmation dialog with the current name in its message. The deletion itself only
     * starts from mPositiveButtonClickListener.
     */
    override fun onDeleteButtonClick() {
        mAnalyticsHelper.trackEventSettingsDeleteRule()

        val alertMessage = applicationContext.getString(R.string.smartconnect__settings_delete_rule_warning_message, name)
        val dialogFragment = WarningDialogFragment.newInstance(applicationContext.getString(R.string.smartconnect__settings_rule_delete_button),alertMessage)
        dialogFragment.setOnPositiveButtonClickListener(mPositiveButtonClickListener)
        navigationController.showDialogFragment(dialogFragment, RULE_VIEW_PRESENTER_IMPL__WARNING_DIALOG_TAG)
    }

    /**
     * Typing any non-blank text stops the name from being regenerated, and emptying the field
     * allows it again.
     */
    override fun onChangeRuleName(text: String?) {
        isNameAutoGenerationEnabled = text.isNullOrBlank()
    }

    override fun onClearRuleName() {
        isNameAutoGenerationEnabled = true
    }

    override fun getTitle(): String {
        return if (rule != null) {
            applicationContext.resources.getString(R.string.smartconnect__settings_edit_rule_fragment_title)
        } else {
            applicationContext.resources.getString(R.string.smartconnect__settings_create_rule_fragment_title)
        }
    }

    /**
     * Rebuilds every section from the current fields. The name goes first, so a stored name shows
     * before any row exists.
     */
    private fun updateView() {
        updateRuleName()
        updateVehiclesView()
        updateTriggerEventsView()
        updatePersonalZonesView()
        updateActionsView()
        updateDeleteButtonVisibility()
    }

    /**
     * A null name leaves whatever text the view already holds.
     */
    private fun updateRuleName() {
        name?.let {
            getView()?.setName(it)
        }
    }

    /**
     * Builds a name from the trigger titles joined by "/", then the zone name, then the label of a
     * single action, with single spaces between the parts. For example, triggers [1, 0], a known
     * zone and only a driver set give "<start title>/<end title> <zone name> <driver firstname>".
     * The result replaces name even when it is empty.
     */
    internal fun updateRuleNameAccordingToPattern() {
        if (isNameAutoGenerationEnabled) {
            val builder = StringBuilder()

            // Sorting puts code 0 before 1, so the order of the user's taps doesn't change the
            // generated name.
            triggerEvents.sorted().forEachIndexed { index, it ->
                if (index > 0) builder.append("/")
                builder.append(triggerEventTitle(it))
            }

            // The zone part is added only if the engine finds a zone for the stored id.
            val personalZone = if (relatedPersonalZoneId == null) null else PersonalZonesEngineImpl.getPersonalZone(relatedPersonalZoneId!!)

            if (personalZone != null) {
                // A space is added only after existing text, so the name never begins with a
                // space.
                if (!builder.toString().isBlank()) builder.append(" ")
                builder.append(personalZone.name)
            }

            // Counts how many kinds of action are set. The channel list counts only when it is
            // non-empty, and the driver and category ids count when they are non-null.
            val actions = listOf(relatedDriverId, relatedCategoryId, relatedNotificationChannels).filter {
                when (it) {
                    is List<*> -> it.size > 0
                    else -> (it != null)
                }
            }

            // The name gets an action label only when exactly one kind of action is set. With a
            // driver and a category both set, actions.size is 2 and the name stops after the zone.
            if (actions.size in 1..1) {
                val driver = if (relatedDriverId == null) null else DriversEngineImpl.getDriver(relatedDriverId!!)
                if (driver != null) {
                    if (!builder.toString().isBlank()) builder.append(" ")
                    builder.append(driver.firstname)
                }

                val category = if (relatedCategoryId == null) null else CategoryEngineImpl.getCategory(relatedCategoryId.toString())
                if (category != null) {
                    if (!builder.toString().isBlank()) builder.append(" ")
                    builder.append(category.name)
                }

                // The channel label is added only for exactly one channel. With two channels,
                // nothing from them appears in the name.
                relatedNotificationChannels?.let { notificationChannels ->
                    if (notificationChannels.size in 1..1) {
                        val notificationChannel = NotificationEngineImpl.getDefaultNotificationChannel(notificationChannels[0])
                        if (notificationChannel != null) {
                            if (!builder.toString().isBlank()) builder.append(" ")
                            builder.append(NotificationChannelHelper.getNotificationChannelType(applicationContext, notificationChannel.type))
                        }
                    }
                }
            }

            // Focus is cleared before setName, which writes the generated text into the name
            // field.
            this.name = builder.toString()
            this.name?.let { ruleName ->
                getView()?.clearFocusFromNameEditText()
                getView()?.setName(ruleName)
            }
        }
    }

    /**
     * Builds one checkable row per connected vehicle, titled "make model", followed by " - plate"
     * when a number plate exists. For example, a missing make with model "X" and plate "AB" gives
     * " X - AB".
     */
    private fun updateVehiclesView() {
        getView()?.let { ruleView ->
            val itemViews = ArrayList<SettingsMultipleSelectionItemView>()

            for (index in 0 until userConnectedVehicles.size) {
                val vehicle = userConnectedVehicles[index]

                val vehicleItem = SettingsMultipleSelectionItemView(ruleView.context)
                val title = "${vehicle.make?.makeName ?: ""} ${vehicle.carModel?.modelName ?: ""}".let {
                    if (vehicle.numberPlateString != null) {
                        "$it - ${vehicle.numberPlateString}"
                    } else {
                        it
                    }
                }
                vehicleItem.setTitle(title)

                // Each row has its own captured checked flag, which the click closure flips. A row
                // starts checked only if its identifier is among the selected vehicles.
                var checked = vehicles.contains(vehicle.identifier)
                // Listeners are cleared first so that nothing reacts before the posted block below
                // binds the state.
                vehicleItem.setCheckedChangeListener(null)
                vehicleItem.setOnClickListener(null)

                // bind the selection state once the item view is laid out
                Handler().post {
                    vehicleItem.setChecked(checked)
                    // A click flips the local flag and rebuilds vehicles from a copy. The contains
                    // check stops an identifier from being added twice, and remove on an absent id
                    // leaves the list as it was.
                    vehicleItem.setOnClickListener {
                        checked = !checked
                        vehicleItem.setChecked(checked)
                        vehicles = ArrayList(vehicles).apply {
                            if (checked) {
                                if (!contains(vehicle.identifier)) add(vehicle.identifier)
                            } else {
                                remove(vehicle.identifier)
                            }
                        }
                    }
                }

                // The last row has no divider, and all other rows have one.
                if (userConnectedVehicles.isEmpty() || index >= userConnectedVehicles.size - 1) {
                    vehicleItem.setShowDivider(false)
                } else {
                    vehicleItem.setShowDivider(true)
                }

                itemViews.add(vehicleItem)
            }

            ruleView.addVehicleItemViews(itemViews)
        }
    }

    /**
     * Builds two fixed rows, one for code 0 and one for code 1. Each click toggles that code in
     * triggerEvents and regenerates the name.
     */
    private fun updateTriggerEventsView() {
        getView()?.let { ruleView ->
            val triggerStartItemView = SettingsMultipleSelectionItemView(ruleView.context)

            triggerStartItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__settings_rule_trigger_event_start))
            triggerStartItemView.setOnClickListener(null)
            triggerStartItemView.setCheckedChangeListener(null)
            Handler().post {
                triggerStartItemView.setChecked(triggerEvents.contains(0))
                triggerStartItemView.setOnClickListener {
                    // The checked state comes from the list rather than from a local flag, so the
                    // row always matches triggerEvents.
                    val checked = !triggerEvents.contains(0)
                    triggerStartItemView.setChecked(checked)
                    triggerEvents = ArrayList(triggerEvents).apply {
                        if (checked) add(0) else remove(0)
                    }
                    updateRuleNameAccordingToPattern()
                }
            }

            val triggerEndItemView = SettingsMultipleSelectionItemView(ruleView.context)

            triggerEndItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__settings_rule_trigger_event_end))
            // The end row is the last in its section, so it has no divider.
            triggerEndItemView.setShowDivider(false)
            triggerEndItemView.setOnClickListener(null)
            triggerEndItemView.setCheckedChangeListener(null)
            Handler().post {
                triggerEndItemView.setChecked(triggerEvents.contains(1))
                triggerEndItemView.setOnClickListener {
                    val checked = !triggerEvents.contains(1)
                    triggerEndItemView.setChecked(checked)
                    triggerEvents = ArrayList(triggerEvents).apply {
                        if (checked) add(1) else remove(1)
                    }
                    updateRuleNameAccordingToPattern()
                }
            }

            ruleView.addTriggerEventItemViews(arrayListOf(triggerStartItemView, triggerEndItemView))
        }
    }

    // trigger event 0 is the start event, 1 the end event
    private fun triggerEventTitle(event: Int): String {
        // Any other code gives an empty title, which then adds only its "/" separator to the
        // generated name.
        return when (event) {
            0 -> applicationContext.resources.getString(R.string.smartconnect__settings_rule_trigger_event_title_start)
            1 -> applicationContext.resources.getString(R.string.smartconnect__settings_rule_trigger_event_title_end)
            else -> ""
        }
    }

    /**
     * Builds a single-selection list with a default item and one item per personal zone. The map
     * keeps insertion order, so the default item comes first and the zones follow in engine order.
     */
    private fun updatePersonalZonesView() {
        getView()?.let { ruleView ->
            val viewsMap = mutableMapOf<String, SettingsSingleSelectionItemView>()

            // default zone view
            val defaultView = SettingsSingleSelectionItemView(ruleView.context)
            defaultView.setTitle(applicationContext.resources.getString(R.string.smartconnect__settings_rule_personal_zone_default))
            viewsMap.put(DEFAULT_PERSONAL_ZONE_IDENTIFIER, defaultView)

            // personal zones
            val personalZones = PersonalZonesEngineImpl.personalZones
            if (!personalZones.isEmpty()) {
                for (index in 0 until personalZones.size) {
                    val zone = personalZones[index]
                    val zoneView = SettingsSingleSelectionItemView(ruleView.context)
                    zone.name?.let { zoneView.setTitle(it) }
                    // Only the last zone row hides its divider. The default item keeps the view's
                    // own divider setting.
                    if (index == personalZones.size - 1) {
                        zoneView.setShowDivider(false)
                    } else {
                        zoneView.setShowDivider(true)
                    }
                    zoneView.setChecked(false)
                    // Items are keyed by zone id, so a repeated id replaces the earlier item and
                    // only one row appears for it.
                    viewsMap.put(zone.id, zoneView)
                }
            }

            // If the stored zone id is not among the zones, for example because the zone was
            // deleted, the default item is shown checked. relatedPersonalZoneId keeps the old id
            // until the user taps an item.
            Handler().post {
                (viewsMap[relatedPersonalZoneId ?: DEFAULT_PERSONAL_ZONE_IDENTIFIER] ?: defaultView).setChecked(true)
                viewsMap.forEach { (zoneId, zoneView) ->
                    zoneView.setOnClickListener {
                        // Unchecking every item before checking the tapped one enforces single
                        // selection. The stored id may be the default sentinel.
                        viewsMap.values.forEach { it.setChecked(false) }
                        zoneView.setChecked(true)
                        relatedPersonalZoneId = zoneId
                        updateRuleNameAccordingToPattern()
                    }
                }
            }

            val personalZoneItemViews = ArrayList<SettingsSingleSelectionItemView>().apply {
                addAll(viewsMap.values)
            }
            ruleView.addPersonaZoneItemViews(personalZoneItemViews)
        }
    }

    /**
     * Builds the driver, category and channel action rows. Each row shows a subtitle and a clear
     * button when its stored selection resolves, and the plain title otherwise. The selection
     * events call this method again after every change.
     */
    private fun updateActionsView() {
        getView()?.let { ruleView ->

            val actionItemViews = ArrayList<RuleActionItemView>()

            // driver action

            val driverActionItemView = RuleActionItemView(ruleView.context)

            // Resets the row to its plain title and hides the subtitle and clear button. The clear
            // buttons reuse it.
            val driverActionFallback: () -> Unit = {
                driverActionItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__settings_rule_action_driver))
                driverActionItemView.setSubtitleVisibility(false)
                driverActionItemView.setClearButtonVisibility(false)
            }

            // The driver is looked up by id in the engine's list. An id that doesn't resolve shows
            // the plain row but stays stored, so it still counts as an action in validation and in
            // the submitted data.
            relatedDriverId?.let { driverId ->
                val driver = DriversEngineImpl.getDrivers().find { it.id == driverId  }
                if (driver != null) {
                    driverActionItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__settings_rule_action_driver))
                    driverActionItemView.setTitleTextColor(applicationContext.resources.getColor(R.color.smartconnect__settings_textview_color))
                    driverActionItemView.setSubtitle(" - ${driver.firstname} ${driver.lastname}")
                    driverActionItemView.setSubtitleVisibility(true)
                    driverActionItemView.setClearButtonVisibility(true)
                    // Clearing drops the driver, resets the row and regenerates the name.
                    driverActionItemView.setOnClearButtonClickListener(View.OnClickListener {
                        relatedDriverId = null
                        driverActionFallback()
                        updateRuleNameAccordingToPattern()
                    })
                } else {
                    driverActionFallback()
                }
            } ?: driverActionFallback()

            // The chooser's result comes back as a SelectDriverEvent on the bus.
            driverActionItemView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    openSelectDriverFragment()
                }
            })

            actionItemViews.add(driverActionItemView)

            // category action

            val categoryActionItemView = RuleActionItemView(ruleView.context)

            val categoryActionFallback: () -> Unit = {
                categoryActionItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__settings_rule_action_category))
                categoryActionItemView.setSubtitleVisibility(false)
                categoryActionItemView.setClearButtonVisibility(false)
            }

            // Same pattern as the driver row, but the category is looked up through
            // CategoryEngineImpl.getCategory.
            relatedCategoryId?.let { categoryId ->
                val category = CategoryEngineImpl.getCategory(categoryId.toString())
                if (category != null) {
                    categoryActionItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__settings_rule_action_category))
                    categoryActionItemView.setTitleTextColor(applicationContext.resources.getColor(R.color.smartconnect__settings_textview_color))
                    categoryActionItemView.setSubtitle(" - ${category.name}")
                    categoryActionItemView.setSubtitleVisibility(true)
                    categoryActionItemView.setClearButtonVisibility(true)
                    categoryActionItemView.setOnClearButtonClickListener(View.OnClickListener {
                        relatedCategoryId = null
                        categoryActionFallback()
                        updateRuleNameAccordingToPattern()
                    })
                } else {
                    categoryActionFallback()
                }
            } ?: categoryActionFallback()

            categoryActionItemView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    openSelectCategoryFragment()
                }
            })

            actionItemViews.add(categoryActionItemView)

            // channels action

            val channelsActionItemView = RuleActionItemView(ruleView.context)
            // The channels row is the last action row, so it has no divider.
            channelsActionItemView.setDividerVisibility(false)

            val channelsActionFallback: () -> Unit = {
                channelsActionItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__settings_rule_action_notifications))
                channelsActionItemView.setSubtitleVisibility(false)
                channelsActionItemView.setClearButtonVisibility(false)
            }

            // Stored ids are matched against the default notification channels, and ids with no
            // matching channel are ignored. If none match, the row shows its plain state while the
            // ids stay stored.
            relatedNotificationChannels?.let { notificationsIds ->
                if (!notificationsIds.isEmpty()) {
                    val defaultNotificationChannels = NotificationEngineImpl.getDefaultNotificationChannels()
                    val notificationChannels = defaultNotificationChannels.filter { defaultChannel -> notificationsIds.contains(defaultChannel.id) }
                    if (!notificationChannels.isEmpty()) {

                        // The matched channels' types are collected to build the subtitle. When
                        // the helper returns no title, the subtitle text is set to "-" but hidden.
                        val notificationChannelsTypes = ArrayList<String>()
                        notificationChannels.forEach {
                            notificationChannelsTypes.add(it.type)
                        }

                        channelsActionItemView.setTitle(applicationContext.resources.getString(R.string.smartconnect__settings_rule_action_notifications))
                        channelsActionItemView.setTitleTextColor(applicationContext.resources.getColor(R.color.smartconnect__settings_textview_color))

                        val alertTitle = NotificationCategoryHelper.getAlertTitle(applicationContext, notificationChannelsTypes)

                        if (alertTitle != null) {
                            channelsActionItemView.setSubtitle(" - $alertTitle")
                            channelsActionItemView.setSubtitleVisibility(true)
                        } else {
                            channelsActionItemView.setSubtitle("-")
                            channelsActionItemView.setSubtitleVisibility(false)
                        }
                        channelsActionItemView.setClearButtonVisibility(true)
                        // Clearing sets the channels to null, which validation and name generation
                        // treat the same as an empty list.
                        channelsActionItemView.setOnClearButtonClickListener(View.OnClickListener {
                            relatedNotificationChannels = null
                            channelsActionFallback()
                            updateRuleNameAccordingToPattern()
                        })
                    } else {
                        channelsActionFallback()
                    }
                } else {
                    channelsActionFallback()
                }
            } ?: channelsActionFallback()

            channelsActionItemView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    openSelectNotificationChannelsFragment()
                }
            })

            actionItemViews.add(channelsActionItemView)

            ruleView.addActionItemViews(actionItemViews)
        }
    }

    /**
     * Only an existing rule can be deleted, so the button appears in edit mode only.
     */
    private fun updateDeleteButtonVisibility() {
        if (rule != null) {
            getView()?.setDeleteButtonVisibility(true)
        } else {
            getView()?.setDeleteButtonVisibility(false)
        }
    }

    /**
     * Opens the driver chooser with a title and the current driver id, which may be null. The
     * keyboard is dismissed first so it doesn't stay open over the chooser.
     */
    private fun openSelectDriverFragment() {
        val args = Bundle()
        args.putString("ARG__TITLE__STRING", applicationContext.resources.getString(R.string.smartconnect__settings_rule_action_select_driver))
        args.putString("ARG__SELECTED_DRIVER_ID__STRING", relatedDriverId)
        val navigationControllerDelegate = GenericChooserFragment.GenericChooserNavigationControllerDelegate(ChooseDriverActionController::class.java.name, args)
        val contentFragmentInfo = ContentFragmentInfoImpl("CHOOSE_DRIVER_FRAGMENT_TAG", navigationControllerDelegate, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight)

        getView()?.let {
            SmartConnectViewUtils.dismissInputKeyboardFromView(applicationContext, it)
        }

        navigationController.setContentFragment(contentFragmentInfo)
    }

    /**
     * The category id is added to the args only when one is set.
     */
    private fun openSelectCategoryFragment() {
        val args = Bundle()
        args.putString("ARG__TITLE__STRING", applicationContext.resources.getString(R.string.smartconnect__settings_rule_action_select_category))
        relatedCategoryId?.let {
            args.putString("ARG__SELECTED_CATEGORY_ID__STRING", it)
        }
        val navigationControllerDelegate = GenericChooserFragment.GenericChooserNavigationControllerDelegate(ChooseCategoryActionController::class.java.name, args)
        val contentFragmentInfo = ContentFragmentInfoImpl("CHOOSE_CATEGORY_FRAGMENT_TAG", navigationControllerDelegate, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight)

        getView()?.let {
            SmartConnectViewUtils.dismissInputKeyboardFromView(applicationContext, it)
        }

        navigationController.setContentFragment(contentFragmentInfo)
    }

    /**
     * The channel ids are always passed as a copy, empty when none are chosen. The chooser
     * therefore never holds the list that onSelectNotificationChannelsEvent clears.
     */
    private fun openSelectNotificationChannelsFragment() {
        val args = Bundle()
        args.putString("ARG__TITLE__STRING", applicationContext.resources.getString(R.string.smartconnect__settings_rule_action_select_notification_channels))
        val notificationIds = ArrayList<String>()
        relatedNotificationChannels?.let { notificationIds.addAll(it) }
        args.putStringArrayList("ARG__SELECTED_CHANNEL_IDS__ARRAY_LIST", notificationIds)
        val navigationControllerDelegate = GenericChooserFragment.GenericChooserNavigationControllerDelegate(ChooseNotificationChannelsActionController::class.java.name, args)
        val contentFragmentInfo = ContentFragmentInfoImpl("CHOOSE_NOTIFICATION_CHANNELS_FRAGMENT_TAG", navigationControllerDelegate, true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight)

        getView()?.let {
            SmartConnectViewUtils.dismissInputKeyboardFromView(applicationContext, it)
        }

        navigationController.setContentFragment(contentFragmentInfo)
    }

    /**
     * Each error dialog is shown under the same tag and titled with getTitle by its callers.
     */
    private fun showErrorDialog(title: String?, errorMessage: String?) {
        val dialogFragment = SimpleDialogFragment.newInstance(title, errorMessage, false, false)
        navigationController.showDialogFragment(dialogFragment, RULE_VIEW_PRESENTER_IMPL__ERROR_DIALOG_TAG)
    }

    /**
     * The dialog can't be cancelled, so the user can't leave the form before the engine callback
     * dismisses it by tag.
     */
    private fun showLoadingDialog() {
        val message = applicationContext.resources.getString(R.string.smartconnect__settings_rule_loading_dialog)
        val simpleDialogFragment = SimpleDialogFragment.newInstance(null, message, true, true)
        simpleDialogFragment.isCancelable = false
        navigationController.showDialogFragment(simpleDialogFragment, RULE_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG)
    }

    /**
     * Does nothing when no dialog is registered under the tag.
     */
    private fun dismissLoadingDialog() {
        navigationController.getDialogFragment(RULE_VIEW_PRESENTER_IMPL__LOADING_DIALOG_TAG)?.dismiss()
    }

    /**
     * Requires a non-blank name, at least one vehicle, at least one trigger event and at least one
     * action. On failure it shows a single message listing each missing section on its own line.
     * For example, a blank name and no actions give the base message, a newline, the name hint, a
     * newline and the actions section title.
     */
    private fun validateInputAndShowError(): Boolean {
        val nameExist = !name.isNullOrBlank()
        val vehicleExist = vehicles.size > 0
        val eventsExist = triggerEvents.size > 0
        // A channel list counts as an action only when it is non-empty.
        val actionsExist = (relatedDriverId != null) || (relatedCategoryId != null) || ((relatedNotificationChannels != null) && (relatedNotificationChannels!!.size > 0))
        val validated = nameExist && vehicleExist && eventsExist && actionsExist
        if (!validated) {
            // show error
            val error = StringBuilder(applicationContext.resources.getString(R.string.smartconnect__settings_rule_action_validator_error))
            if (!nameExist) {
                error.append("\n")
                error.append(applicationContext.resources.getString(R.string.smartconnect__settings_rule_name_hint))
            }
            if (!vehicleExist) {
                error.append("\n")
                error.append(applicationContext.resources.getString(R.string.smartconnect__settings_vehicle))
            }
            if (!eventsExist) {
                error.append("\n")
                error.append(applicationContext.resources.getString(R.string.smartconnect__settings_rule_trigger_event_section))
            }
            if (!actionsExist) {
                error.append("\n")
                error.append(applicationContext.resources.getString(R.string.smartconnect__settings_rule_actions_section))
            }
            showErrorDialog(getTitle(), error.toString())
        }
        return validated
    }

    /**
     * Every success callback does the same steps: dismiss the loading dialog, hide the keyboard,
     * and return to the previous screen.
     */
    override fun onAddRuleSuccess(rule: Rule) {
        dismissLoadingDialog()
        getView()?.let {
            SmartConnectViewUtils.dismissInputKeyboardFromView(applicationContext, it)
        }
        navigationController.popBackstack()
    }

    /**
     * Status 409 gets the fixed conflict text. Any other error uses its localized message, or the
     * unknown-error title when the error or its message is null.
     */
    override fun onAddRuleFailure(error: RuleError?) {
        dismissLoadingDialog()

        // show error, 409 means a conflicting rule
        val errorMessage = when (error?.statusCode) {
            409 -> {
                applicationContext.resources.getString(R.string.smartconnect__rule_conflict_error_message)
            }
            else -> {
                error?.localizedMessage ?: applicationContext.resources.getString(R.string.cc_unknown_error_title)
            }
        }

        showErrorDialog(getTitle(), errorMessage)
    }

    override fun onEditRuleSuccess(rule: Rule) {
        dismissLoadingDialog()
        getView()?.let {
            SmartConnectViewUtils.dismissInputKeyboardFromView(applicationContext, it)
        }
        navigationController.popBackstack()
    }

    /**
     * Same message choice as onAddRuleFailure. The form stays open, so the user can change it and
     * submit again.
     */
    override fun onEditRuleFailure(ruleId: String, error: RuleError?) {
        dismissLoadingDialog()

        // show error, 409 means a conflicting rule
        val errorMessage = when (error?.statusCode) {
            409 -> {
                applicationContext.resources.getString(R.string.smartconnect__rule_conflict_error_message)
            }
            else -> {
                error?.localizedMessage ?: applicationContext.resources.getString(R.string.cc_unknown_error_title)
            }
        }

        showErrorDialog(getTitle(), errorMessage)
    }

    override fun onDeleteRuleSuccess(ruleId: String) {
        dismissLoadingDialog()

        getView()?.let {
            SmartConnectViewUtils.dismissInputKeyboardFromView(applicationContext, it)
        }
        navigationController.popBackstack()
    }

    /**
     * Deletion failures have no conflict case, only the localized message or the unknown-error
     * fallback.
     */
    override fun onDeleteRuleFailure(ruleId: String, error: Throwable?) {
        dismissLoadingDialog()
        // show error
        showErrorDialog(getTitle(), error?.localizedMessage ?: applicationContext.resources.getString(R.string.cc_unknown_error_title))
    }

    /**
     * Bus events from the chooser controllers store the new selection, regenerate the name if
     * generation is enabled, and rebuild the action rows.
     */
    @Subscribe
    fun onSelectDriverEvent(event: ChooseDriverActionController.SelectDriverEvent) {
        relatedDriverId = event.driverId
        updateRuleNameAccordingToPattern()
        updateActionsView()
    }

    @Subscribe
    fun onSelectCategoryEvent(event: ChooseCategoryActionController.SelectCategoryEvent) {
        relatedCategoryId = event.categoryId
        updateRuleNameAccordingToPattern()
        updateActionsView()
    }

    /**
     * An empty selection sets the channels to null. Otherwise an existing list is cleared and
     * refilled in place rather than replaced, and a new list is created only when the field is
     * null.
     */
    @Subscribe
    fun onSelectNotificationChannelsEvent(event: ChooseNotificationChannelsActionController.SelectNotificationChannelsEvent) {
        if (!event.channels.isEmpty()) {
            val currentNotifications = relatedNotificationChannels
            if (currentNotifications != null) {
                currentNotifications.clear()
                currentNotifications.addAll(event.channels)
                relatedNotificationChannels = currentNotifications
            } else {
                relatedNotificationChannels = ArrayList<String>().apply {
                    addAll(event.channels)
                }
            }
        } else {
            relatedNotificationChannels = null
        }
        updateRuleNameAccordingToPattern()
        updateActionsView()
    }

}
