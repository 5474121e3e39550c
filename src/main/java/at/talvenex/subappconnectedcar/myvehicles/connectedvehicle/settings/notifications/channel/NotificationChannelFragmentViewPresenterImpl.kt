/*
 * Shows the notification channels of one category as a stacked list of switch rows, and sends each
 * switch change to the notification engine. The presenter is both data source and delegate for its
 * view. onViewCreated loads the category's available channels into one section and loads the
 * subscribed set, either from the engine or from the saved bundle, then hands itself to the view.
 * A toggle shows a loading dialog and sends an edited copy of the subscribed list. The engine's
 * success or failure callback for this category closes the dialog and rebinds the rows.
 * mCategoryId should be set before onViewCreated; if it is null, the list stays empty and toggles
 * send nothing.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications.channel

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.dialog.SimpleDialogFragment
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.notifications.NotificationEngineImpl
import at.talvenex.subappconnectedcar.backend.notifications.UpdateSubscriptionCallback
import at.talvenex.subappconnectedcar.backend.notifications.model.NotificationSubscription
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.MyTalvenexSpannableClickListener
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsItemViewWithSwitchButton

import java.io.Serializable

import javax.inject.Inject

class NotificationChannelFragmentViewPresenterImpl :
    GenericViewPresenter<NotificationChannelFragmentView>(),
    NotificationChannelFragmentViewPresenter,
    StackViewDelegate,
    StackViewDataSource,
    UpdateSubscriptionCallback {

    @Inject
    lateinit var mApplicationContext: Context

    @Inject
    lateinit var mNavigationController: SharedNavigationController

    /**
     * Every lookup keys on this category. When it is null, no sections or subscriptions load and
     * toggles skip the engine update.
     */
    internal var mCategoryId: String? = null
    /**
     * Holds at most one section, and that section carries every available channel of the category.
     */
    private var mNotificationChannelSection = ArrayList<NotificationChannelSection>()
    /**
     * Channel names currently subscribed. It is replaced whenever it reloads, and toggles edit a
     * copy of it, so it changes only after a confirmed update.
     */
    private var subscribedChannels = ArrayList<String>()
    private val mAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper

    override fun onViewCreated(view: NotificationChannelFragmentView, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        // Subscribes to update callbacks. This is paired with unRegister in onDestroyView, so
        // results that arrive after the view is gone are not delivered here.
        NotificationEngineImpl.register(this)

        // Both branches rebuild the channel sections from the engine. Only the subscribed set
        // differs: it comes from the bundle when one exists.
        if (savedState != null) {
            setupData(savedState)
            updateView()
        } else {
            setupData()
            updateView()
        }
    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        mAnalyticsHelper.trackPageSettingsNotificationCategory(mCategoryId)
    }

    override fun onDestroyView(view: NotificationChannelFragmentView) {
        super.onDestroyView(view)
        NotificationEngineImpl.unRegister(this)
    }

    override fun onSave(outState: Bundle) {
        super.onSave(outState)
        // Only the subscribed list is stored, because the sections are always rebuilt from the
        // engine on restore.
        outState.putSerializable(ARG_SAVED_SUBSCRIBED_CHANNELS, subscribedChannels)
    }

    override fun setCategoryId(categoryId: String) {
        mCategoryId = categoryId
    }

    private fun setupData() {
        setupNotificationChannels()
        setupSubscribedChannels()
    }

    private fun setupNotificationChannels() {
        // If the engine returns no channels, no section is added and the list shows zero sections.
        val notificationChannels = mCategoryId?.let { NotificationEngineImpl.getAvailableNotificationChannels(it) }
        mNotificationChannelSection = arrayListOf()

        notificationChannels?.let { NotificationChannelSection(it) }?.let { mNotificationChannelSection.add(it) }
    }

    private fun setupSubscribedChannels() {
        // A missing status or a null channel list gives an empty set. Otherwise the channels are
        // copied into a fresh list.
        val subscriptionStatus = mCategoryId?.let { NotificationEngineImpl.getSubscriptionStatus(it) }
        val channels = subscriptionStatus?.channels
        subscribedChannels = if (channels != null) {
            arrayListOf<String>().apply { this.addAll(channels) }
        } else {
            arrayListOf()
        }
    }

    /**
     * Same section loading as setupData(), but the subscribed set is read from the bundle. A
     * missing key gives an empty list.
     */
    private fun setupData(savedState: Bundle?) {
        val notificationChannels = mCategoryId?.let { NotificationEngineImpl.getAvailableNotificationChannels(it) }
        mNotificationChannelSection = arrayListOf()

        notificationChannels?.let { NotificationChannelSection(it) }?.let { mNotificationChannelSection.add(it) }

        // Saved state
        subscribedChannels = savedState?.getStringArrayList(ARG_SAVED_SUBSCRIBED_CHANNELS) ?: arrayListOf()
    }

    private fun updateView() {
        // Setting the data source again is how every data change (load, success, failure) reaches
        // the view.
        getView()?.setDataSource(this)
    }

    /**
     * An out-of-range section returns null. The item index is not checked here, so callers must
     * keep item below getNumberOfItems(section).
     */
    private fun getChannel(section: Int, item: Int): String? {
        val channelSection = getChannelSection(section)
        return if (channelSection?.notificationChannels != null) {
            channelSection.notificationChannels[item]
        } else {
            null
        }
    }

    private fun getChannelSection(section: Int): NotificationChannelSection? {
        return if (section < 0 || section >= mNotificationChannelSection.size) {
            null
        } else {
            mNotificationChannelSection[section]
        }
    }

    override fun getDataSource(): StackViewDataSource {
        return this
    }

    /**
     * The header is an empty spacer as tall as the small settings margin.
     */
    override fun onCreateHeaderView(parent: ViewGroup): View {
        return View(parent.context).apply {
            val height = this.resources.getDimension(R.dimen.smartconnect__settings_small_margin).toInt()
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }

    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        return SettingsItemViewWithSwitchButton(parent.context)
    }

    override fun onCreateSectionView(parent: ViewGroup): View {
        return View(parent.context).apply {
        }
    }

    override fun onSectionViewCreated(view: View, section: Int) {}

    /**
     * Rows that are not switch rows, or whose channel cannot be resolved, are left unbound.
     */
    override fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int) {
        if (view is SettingsItemViewWithSwitchButton) {
            val channel = getChannel(section, item).let {
                if (it == null) {
                    return
                } else {
                    it
                }
            }

            view.apply {
                setSwitchButtonTitle(NotificationChannelHelper.getNotificationChannelType(mApplicationContext, channel))
                setNotificationSubtitle(NotificationChannelHelper.getNotificationSubtitle(mApplicationContext, channel))

                val isChannelEnabled = subscribedChannels.contains(channel)

                // The listener is removed before setChecked, so restoring state on rebind does not
                // count as a user toggle and send an update.
                setSwitchCheckedChangeListener(null)
                if (isChannelEnabled) {
                    setChecked(true)
                } else {
                    setChecked(false)
                }
                setSwitchCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(temp: CompoundButton, isChecked: Boolean) {
                        // Work on a copy; the subscribed channels are refreshed once the update succeeds
                        val updatedChannels = ArrayList<String>().apply {
                            addAll(subscribedChannels)
                        }
                        // The index is -1 when the channel is not subscribed. Example: subscribed
                        // [SMS, Email] and Email switched off gives index 1, which is removed, so
                        // [SMS] is sent.
                        val subscriptionpos = updatedChannels.indexOfFirst { it == channel }

                        if (isChecked) {
                            // This guard keeps a channel from being added twice when the switch is
                            // already on.
                            if (subscriptionpos < 0) {
                                updatedChannels.add(channel)
                            }
                        } else {
                            if (subscriptionpos >= 0 && subscriptionpos < updatedChannels.size) {
                                updatedChannels.removeAt(subscriptionpos)
                            }
                        }

                        // A local copy lets the null check hold for the update call.
                        val categoryId = mCategoryId
                        if (categoryId != null) {
                            showLoadingDialog()
                            NotificationEngineImpl.updateSubscription(categoryId, updatedChannels)
                        }
                        // Analytics fire right away, even when no update was sent, and before its
                        // result is known.
                        if (isChecked) {
                            mAnalyticsHelper.trackEventSettingsNotificationsCategorySelectedSwitch(mCategoryId, channel, "On")
                        } else {
                            mAnalyticsHelper.trackEventSettingsNotificationsCategorySelectedSwitch(mCategoryId, channel, "Off")
                        }
                    }
                })

                // If the item is the lastItem, we dont need to show the seperator
                val numberOfItems = getNumberOfItems(section) - 1
                // Example: with 3 items, numberOfItems is 2, so only item 2 hides its divider.
                if (numberOfItems == item) {
                    showDivider(false)
                } else {
                    showDivider(true)
                }
                setMyTalvenexSpannableClickListener(MyTalvenexSpannableClickListener(mNavigationController))
            }
        }
    }

    override fun onCreateFooterView(parent: ViewGroup): View {
        return View(parent.context)
    }

    override fun shouldShowHeaderView(): Boolean {
        return true
    }

    override fun shouldShowFooterView(): Boolean {
        return false
    }

    override fun getNumberOfSections(): Int {
        return mNotificationChannelSection.size
    }

    override fun getNumberOfItems(section: Int): Int {
        return if (section < 0 || section >= mNotificationChannelSection.size) {
            0
        } else {
            mNotificationChannelSection[section].notificationChannels.size
        }
    }

    override fun getItemViewType(section: Int, item: Int): Int? {
        return null
    }

    override fun getTitle(): String? {
        // Returns null when no category is set or the engine has no notification for it.
        return mCategoryId?.let { NotificationEngineImpl.getNotification(it) }?.title
    }

    override fun onUpdateSubscriptionSuccess(subscription: NotificationSubscription) {
        // Results for other categories are ignored, and this screen's loading dialog stays open.
        if (mCategoryId != subscription.category) {
            return
        }

        dismissLoadingDialog()

        // The set is reloaded from the engine rather than reusing the list that was sent, so the
        // rows show the stored state.
        setupSubscribedChannels()
        updateView()
    }

    override fun onUpdateSubscriptionFailure(categoryId: String, error: Throwable?) {
        if (mCategoryId != categoryId) {
            return
        }

        dismissLoadingDialog()
        // subscribedChannels was never changed, so rebinding flips the toggled switch back to its
        // previous state.
        updateView()

        val title = mApplicationContext.resources.getString(R.string.cc_connected_car_title)
        // A missing or blank error message falls back to the generic unknown-error text.
        val message: String? = if (error?.localizedMessage.isNullOrBlank()) {
            mApplicationContext.resources.getString(R.string.cc_unknown_error_title)
        } else {
            error?.localizedMessage ?: mApplicationContext.resources.getString(R.string.cc_unknown_error_title)
        }

        message?.let { showErrorDialog(title, it) }
    }

    internal fun showLoadingDialog() {
        val message = mApplicationContext.resources.getString(R.string.smartconnect__settings_notification_channels_loading)
        val loadingDialog = SimpleDialogFragment.newInstance(null, message, true, true)
        // The dialog cannot be cancelled, so it stays until dismissLoadingDialog finds it by tag.
        loadingDialog.isCancelable = false
        mNavigationController.showDialogFragment(
            loadingDialog,
            NOTIFICATION_CHANNEL_FRAGMENT_VIEW_PRESENTER_IMPL_LOADING_DIALOG_TAG
        )
    }

    private fun dismissLoadingDialog() {
        // Found by tag; if no such dialog is showing, nothing happens.
        val loginDialog = mNavigationController.getDialogFragment(NOTIFICATION_CHANNEL_FRAGMENT_VIEW_PRESENTER_IMPL_LOADING_DIALOG_TAG)
        loginDialog?.dismiss()
    }

    private fun showErrorDialog(title: String, message: String) {
        val errorDialog = SimpleDialogFragment.newInstance(title, message, false, false)
        mNavigationController.showDialogFragment(
            errorDialog,
            NOTIFICATION_CHANNEL_FRAGMENT_VIEW_PRESENTER_IMPL_ERROR_DIALOG_TAG
        )
    }

    /**
     * A Serializable wrapper around the channel names of one section.
     */
    class NotificationChannelSection(val notificationChannels: List<String>) : Serializable

    companion object {

        private const val NOTIFICATION_CHANNEL_FRAGMENT_VIEW_PRESENTER_IMPL_LOADING_DIALOG_TAG =
            "NOTIFICATION_CHANNEL_FRAGMENT_VIEW_PRESENTER_IMPL_LOADING_DIALOG_TAG"
        private const val NOTIFICATION_CHANNEL_FRAGMENT_VIEW_PRESENTER_IMPL_ERROR_DIALOG_TAG =
            "NOTIFICATION_CHANNEL_FRAGMENT_VIEW_PRESENTER_IMPL_ERROR_DIALOG_TAG"

        private const val ARG_SAVED_SUBSCRIBED_CHANNELS = "ARG_SAVED_SUBSCRIBED_CHANNELS"
    }

    init {
        // Injection runs during construction, so mApplicationContext and mNavigationController are
        // set before any lifecycle call.
        SmartConnectSubApp.appComponent.inject(this)
    }
}
