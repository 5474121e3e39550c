package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.notifications.FetchNotificationsCallback
import at.talvenex.subappconnectedcar.backend.notifications.FetchSubscriptionStatusCallback
import at.talvenex.subappconnectedcar.backend.notifications.NotificationEngineImpl
import at.talvenex.subappconnectedcar.backend.notifications.UpdateSubscriptionCallback
import at.talvenex.subappconnectedcar.backend.notifications.model.Notification
import at.talvenex.subappconnectedcar.backend.notifications.model.NotificationSubscription
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications.channel.NotificationChannelFragment
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsItemViewWithSwitchButton

import java.io.Serializable

import javax.inject.Inject

/**
 * Implementation of the presenter for the NotificationCategoryFragmentView.
 * [StackViewDelegate] and [StackViewDataSource] are in case of the simplification.
 * This is necessary to be able to receive calls from [NotificationCategoryFragmentViewPresenter]
 * which can be accessed from [NotificationCategoryFragmentView].
 *
 * Interfaces of type *Callback* handle the asynchronous network commands.
 */
class NotificationCategoryFragmentViewPresenterImpl : GenericViewPresenter<NotificationCategoryFragmentView>(),
        NotificationCategoryFragmentViewPresenter, StackViewDelegate, StackViewDataSource,
        FetchSubscriptionStatusCallback, FetchNotificationsCallback, UpdateSubscriptionCallback {

    /**
     * Filled by the inject call in init. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mApplicationContext: Context

    @Inject
    lateinit var mNavigationController: SharedNavigationController

    /**
     * Stays null until the engine supplies a status. While it is null, every row shows the
     * deactivated label.
     */
    private var subscriptionStatus: List<NotificationSubscription>? = null
    /**
     * Starts empty, so getNumberOfItems returns 0 and no rows are built until
     * onFetchNotificationsSuccess runs.
     */
    private var mNotifications: List<Notification>? = emptyList()
    private val mAnalyticsHelper: ConnectedCarAnalyticsHelper

    /**
     * Initializer to optain the component and analytics manager.
     */
    init {
        // Assigned before the inject call, so it cannot depend on injected fields.
        mAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java)
                as ConnectedCarAnalyticsHelper
        // Must stay in init so both injected fields are set before any lifecycle or callback
        // method reads them.
        SmartConnectSubApp.appComponent.inject(this)
    }

    /**
     * When the view is created it is registered as NotificationEngineCallback and the server is instructed to be requested.
     * Depending on whether there is a [savedInstanceState] or not, the data from the engine
     * is used or reloaded.
     *
     * @param view [NotificationCategoryFragmentView] as view to which the presenter has a relation.
     * @param savedInstanceState The last used state to restore view data on recreating.
     */
    override fun onViewCreated(view: NotificationCategoryFragmentView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration must come before requestData, or the engine callbacks for that request
        // would not reach this presenter. It is undone in onDestroyView.
        NotificationEngineImpl.register(this)
        // Both branches first show the engine's cached subscription status. Only a fresh start
        // also sends a new request.
        if (savedInstanceState != null) {
            subscriptionStatus = NotificationEngineImpl.getSubscriptionStatus()
            updateView()
        } else {
            subscriptionStatus = NotificationEngineImpl.getSubscriptionStatus()
            updateView()
            requestData()
        }
    }

    /**
     * This function is called when the view became visible.
     * The analytics helper is used to track the settings page to the current view.
     */
    override fun onBecameVisible() {
        super.onBecameVisible()
        mAnalyticsHelper.trackPageSettingsNotifications()
    }

    /**
     * This function is called when a swipe refresh is triggered.
     * It requests the data again.
     */
    override fun onSwipeRefresh() {
        requestData()
    }

    /**
     * Here the presenter unregisters itself as a NotificationEngineCallback via
     * the NotificationEngine before destroying the view.
     *
     * @param view [NotificationCategoryFragmentView] as view to which the presenter has a relation.
     */
    override fun onDestroyView(view: NotificationCategoryFragmentView) {
        super.onDestroyView(view)
        // After this, results of requests still in flight no longer reach this presenter.
        NotificationEngineImpl.unRegister(this)
    }

    /**
     * If a view exists, this is set as datasource.
     */
    private fun updateView() {
        // Every path that changes mNotifications or subscriptionStatus calls this so the list
        // rebuilds from the current fields.
        getView()?.setDataSource(this)
    }

    /**
     * First the progress bar is set, then the data is requested from the NotificationEngine.
     */
    private fun requestData() {
        // Hidden again only by the subscription-status callbacks or the notifications failure. A
        // notifications success chains into the status fetch and leaves the indicator visible.
        getView()?.setShowLoadingIndicator(true)
        NotificationEngineImpl.fetchNotifications()
    }

    /**
     * Navigation to the notification details takes place here.
     *
     * @param notificationCategoryId The id of the notification category to show.
     */
    internal fun navigateToNotificationDetail(notificationCategoryId: String) {
        // The event id of the tapped notification is used as the category id for the channel
        // screen.
        val fragmentInfo = ContentFragmentInfoImpl("sNotificationChannelTag", NotificationChannelFragment.NotificationChannelFragmentNavigationControllerDelegate(notificationCategoryId), true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight)
        mNavigationController.setContentFragment(fragmentInfo)
    }

    /**
     * [StackViewDataSource] helper function to have the instance to the this datasource from a data container.
     *
     * @return [StackViewDataSource] The instance of the datasource.
     */
    override fun getDataSource(): StackViewDataSource {
        return this
    }

    /**
     * Helper function to create the header view of a displayed section.
     *
     * @param parent The parent view in which to create the header.
     * @return [View] as header view.
     */
    override fun onCreateHeaderView(parent: ViewGroup): View {
        // An empty spacer whose height is the small settings margin. It is shown because
        // shouldShowHeaderView returns true.
        val headerView = View(parent.context)
        val smallMarginPx =
            headerView.resources.getDimension(R.dimen.smartconnect__settings_small_margin).toInt()
        headerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, smallMarginPx)

        return headerView
    }

    /**
     * No section view is needed here, so an empty view is returned.
     *
     * @param parent The parent view in which to create the section.
     * @return [View] which represents the sectionview.
     */
    override fun onCreateSectionView(parent: ViewGroup): View {
        return View(parent.context)
    }

    /**
     * This inherited method is not needed here.
     *
     * @param view The sectionview.
     * @param section The current section.
     */
    override fun onSectionViewCreated(view: View, section: Int) {}

    /**
     * This inherited method is not needed here.
     *
     * @param parent The parent view in which to create the footer.
     * @return [View] which represents the footer.
     */
    override fun onCreateFooterView(parent: ViewGroup): View {
        // Never requested, because shouldShowFooterView returns false.
        return View(parent.context)
    }

    /**
     * Creates the item view. Here this is a SettingsItemViewWithSwitchButton.
     *
     * @param parent The parent view in which to create the item.
     * @param viewType The viewtype of the created view (used by list adapters).
     * @return [View] which represents the created item.
     */
    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        return SettingsItemViewWithSwitchButton(parent.context)
    }

    /**
     * Here the created item view is used to set all the data that is further needed.
     * In particular, the view class that was created in [onCreateItemView] is used here. In this case this is [SettingsItemViewWithSwitchButton].
     * In the event that the item is the last item in the section, the divider is hidden.
     *
     * @param view The created item view.
     * @param viewType The viewtype of the created view (used by list adapters).
     * @param section The current section.
     * @param item The current item if the section.
     */
    override fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int) {
        // Precondition: item must be below the list size, or get throws. getNumberOfItems keeps
        // item in range.
        val notification: Notification? = mNotifications?.get(item)

        if (view is SettingsItemViewWithSwitchButton && notification != null) {
            val switchButtonTitle = notification.title
            view.setSwitchButtonTitle(switchButtonTitle)
            view.setSwitchVisibility(View.GONE)

            // A subscription matches when its category equals the notification's event id. If
            // several match, the first one wins.
            val subscription: NotificationSubscription? = subscriptionStatus
                    ?.firstOrNull { it.category == notification.eventId }

            // A missing subscription, empty or null channels, or a null helper result all show the
            // deactivated label.
            val alertTitle = if (subscription != null) {
                if (subscription.channels == null || subscription.channels.isNullOrEmpty()) mApplicationContext.resources.getString(R.string.smartconnect__settings_notification__deactivated) else
                    NotificationCategoryHelper.getAlertTitle(mApplicationContext, subscription.channels) ?: mApplicationContext.resources.getString(R.string.smartconnect__settings_notification__deactivated)
            } else {
                mApplicationContext.resources.getString(R.string.smartconnect__settings_notification__deactivated)
            }
            view.setAlertTitle(alertTitle)

            val notificationTitle = notification.description
            view.setNotificationTitle(notificationTitle)

            val notificationSubtitle = mApplicationContext.resources
                    .getString(R.string.smartconnect__settings_notification_notification_subtitle)

            view.setNotificationSubtitle(notificationSubtitle)

            // If last item of the settings group
            if (getNumberOfItems(section) - 1 == item) {
                view.showDivider(false)
            } else {
                view.showDivider(true)
            }

            // Set on click listener
            view.isClickable = true
            view.setOnClickListener {
                navigateToNotificationDetail(notification.eventId)
            }
        }
    }

    /**
     * This inherited method is not needed here.
     *
     * @param section The current section
     * @param item The current item if the section
     * @return Int or Null
     */
    override fun getItemViewType(section: Int, item: Int): Int? {
        return null
    }

    /**
     * Queries whether the header view should be shown.
     *
     * @return True or False.
     */
    override fun shouldShowHeaderView(): Boolean {
        return true
    }

    /**
     * This inherited method is not needed here.
     *
     * @return False
     */
    override fun shouldShowFooterView(): Boolean {
        return false
    }

    /**
     * This returns the number of sections needed.
     * In this case, we only need one.
     *
     * @return Int
     */
    override fun getNumberOfSections(): Int {
        return 1
    }

    /**
     * Returns the number of items needed for a section.
     *
     * @param section The current section.
     * @return Int
     */
    override fun getNumberOfItems(section: Int): Int {
        // Returns 0 when the list is null or the section index is not below the list size.
        // Otherwise it returns the full count. With one section and 3 notifications, section 0
        // gives 3. An empty list gives 0.
        mNotifications?.takeIf { section >= 0 && section < it.size } ?: return 0
        return mNotifications?.size ?: 0
    }

    /**
     * This function is the implementation of the Callback registered in [onViewCreated].
     * If the query was successful, the data is sorted based on the notifications
     * in order to request the corresponding data pending.
     * 
     * @param [notifications]
     */
    override fun onFetchNotificationsSuccess(notifications: List<Notification>) {
        // Sorts ascending by position into a new list. The sort is stable, so equal positions keep
        // server order. The view is not refreshed here; the chained status fetch refreshes it when
        // it succeeds or fails.
        mNotifications = notifications.sortedBy(Notification::position)
        NotificationEngineImpl.fetchSubscriptionStatus()
    }

    /**
     * If the data fetch fails, an error dialog is displayed with which
     * it is decided whether to terminate the view or try again.
     *
     * @param error A receive error or null.
     */
    override fun onFetchNotificationsFailure(error: Throwable?) {
        getView()?.setShowLoadingIndicator(false)
        // Rebuilds the list from whatever data was held before the failure.
        updateView()

        val errorMessage: String

        // A null error, or a null or blank localized message, falls back to the unknown-error
        // title.
        errorMessage = if (error != null && error.localizedMessage != null) {
            if (error.localizedMessage.isNullOrBlank()) mApplicationContext.resources.getString(R.string.cc_unknown_error_title) else
                error.localizedMessage ?: mApplicationContext.resources.getString(R.string.cc_unknown_error_title)
        } else {
            mApplicationContext.resources.getString(R.string.cc_unknown_error_title)
        }

        // Retry repeats the whole chain, notifications first and then status. Dismiss leaves the
        // screen.
        getView()?.showErrorMessage(errorMessage, object : NotificationCategoryFragmentView.OnDialogButtonClickListener {
            override fun onRetryButtonClick() {
                requestData()
            }

            override fun onDismissButtonClick() {
                mNavigationController.popBackstack()
            }
        })
    }

    /**
     * When the subscription data has been retrieved, the progress bar is hidden
     * and the datasource is set via the updateView function.
     *
     * @param subscriptions The subscriptions to set.
     */
    override fun onFetchSubscriptionStatusSuccess(subscriptions: List<NotificationSubscription>) {
        // Ends the request chain started in requestData.
        getView()?.setShowLoadingIndicator(false)
        subscriptionStatus = subscriptions
        updateView()
    }

    /**
     * If this callback is not successful, an error dialog will appear with an error message.
     * The progress bar is removed and the datasource is reset.
     *
     * @param error A receive error or null.
     */
    override fun onFetchSubscriptionStatusFailure(error: Throwable?) {
        getView()?.setShowLoadingIndicator(false)
        // subscriptionStatus is not cleared, so rows keep the last known status, or the
        // deactivated label if none was ever loaded.
        updateView()

        val errorMessage: String

        errorMessage = if (error != null && error.localizedMessage != null) {
            if (error.localizedMessage.isNullOrBlank()) mApplicationContext.resources.getString(R.string.cc_unknown_error_title) else
                error.localizedMessage ?: mApplicationContext.resources.getString(R.string.cc_unknown_error_title)
        } else {
            mApplicationContext.resources.getString(R.string.cc_unknown_error_title)
        }

        // Unlike the notifications failure, no retry or dismiss handling is offered here.
        getView()?.showErrorMessage(errorMessage)
    }

    /**
     * If the update is successful, the data is reloaded and the view is updated.
     *
     * @param subscription The updated subscription from the server.
     */
    override fun onUpdateSubscriptionSuccess(subscription: NotificationSubscription) {
        // Reloads the full list from the engine instead of merging the single updated
        // subscription, so every row reflects the engine's state.
        subscriptionStatus = NotificationEngineImpl.getSubscriptionStatus()
        updateView()
    }

    /**
     * This inherited method is not needed here.
     *
     * @param categoryId A string representing the category id.
     * @param error The error (nullable)
     */
    override fun onUpdateSubscriptionFailure(categoryId: String, error: Throwable?) {}

    /**
     * A section holding notification categories.
     *
     * @property notificationCategories The categories.
     */
    class NotificationCategorySection(val notificationCategories: List<String>) : Serializable

}
