/*
 * Drives a chooser screen that lists the default notification channels as switch rows and tracks
 * which channel ids are turned on. The host calls onCreate first, which fills the selection from
 * saved state or else from the arguments. It then calls updateItemView for each position to bind a
 * row and wire its switch to the shared selection list. onSave keeps that list across recreation.
 * onSaveButtonClick publishes the ids on the application bus and goes back, so the list must be
 * complete by then.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.actions

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.core.user.User
import at.talvenex.core.user.UserEngine
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.backend.notifications.NotificationEngineImpl
import at.talvenex.subappconnectedcar.backend.notifications.model.NotificationChannel
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.MyTalvenexSpannableClickListener
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications.channel.NotificationChannelHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.views.SettingsItemViewWithSwitchButton
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.chooser.chooserfragment.GenericChooserDelegate

import javax.inject.Inject

class ChooseNotificationChannelsActionController : GenericChooserDelegate {

    companion object {
        const val CHOOSE_NOTIFICATION_CHANNELS_FRAGMENT_TAG = "CHOOSE_NOTIFICATION_CHANNELS_FRAGMENT_TAG"
        const val ARG__SELECTED_CHANNEL_IDS__ARRAY_LIST = "ARG__SELECTED_CHANNEL_IDS__ARRAY_LIST"
        const val ARG__TITLE__STRING = "ARG__TITLE__STRING"

        private const val ARG__SAVED_STATE_SELECTED_CHANNEL_IDS__ARRAY_LIST = "ARG__SAVED_STATE_SELECTED_CHANNEL_IDS__ARRAY_LIST"
    }

    @Inject
    lateinit var navigationController: SharedNavigationController

    /**
     * Fixed order of channels: a row position indexes straight into this list, and getItemsCount
     * returns its size, so positions stay in range.
     */
    private val notificationChannels: List<NotificationChannel> = NotificationEngineImpl.getDefaultNotificationChannels()
    /**
     * Ids of the channels that are switched on. The switch listeners add and remove ids, onSave
     * stores them, and onSaveButtonClick posts them.
     */
    private var selectedChannels: ArrayList<String> = ArrayList()
    private val mUser: User
    private var title: String? = null

    /**
     * Injection runs at construction, so navigationController is set before updateItemView or
     * onSaveButtonClick read it.
     */
    init {
        val userEngine: UserEngine = UserEngine.getInstance()
        mUser = userEngine.getCurrentUser()
        SmartConnectSubApp.appComponent.inject(this)
    }

    override fun onCreate(args: Bundle?, savedInstanceState: Bundle?) {
        // Clearing first means a repeated onCreate rebuilds the selection instead of appending to
        // it.
        selectedChannels.clear()
        title = args?.getString(ARG__TITLE__STRING)

        // Saved state takes priority and ends the method early. For example, with args ["a"] and
        // saved ["b"] the selection becomes ["b"]. If the saved bundle has no list, the ids from
        // args are used.
        if (savedInstanceState != null) {
            val list = savedInstanceState.getStringArrayList(ARG__SAVED_STATE_SELECTED_CHANNEL_IDS__ARRAY_LIST)
            if (list != null) {
                for (item in list) {
                    selectedChannels.add(item)
                }
                return
            }
        }
        val passedList = args?.getStringArrayList(ARG__SELECTED_CHANNEL_IDS__ARRAY_LIST)

        if (passedList != null) {
            for (item in passedList) {
                selectedChannels.add(item)
            }
        }
    }

    override fun onSave(outState: Bundle) {
        outState?.putStringArrayList(ARG__SAVED_STATE_SELECTED_CHANNEL_IDS__ARRAY_LIST, selectedChannels)
    }

    override fun getItemsCount(): Int {
        return notificationChannels.size
    }

    override fun createHeaderView(parent: ViewGroup): View {
        val view = View(parent.context)
        // getDimension gives pixels as a float, and toInt truncates it. The footer uses the same
        // spacer height.
        val height = parent.context.resources.getDimension(R.dimen.smartconnect__content_topbottom_space).toInt()
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)

        return view
    }

    override fun onViewCreated(view: RecyclerView) {

    }

    override fun createFooterView(parent: ViewGroup): View {
        val view = View(parent.context)
        val height = parent.context.resources.getDimension(R.dimen.smartconnect__content_topbottom_space).toInt()
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        return view
    }

    override fun createItemView(parent: ViewGroup): View {
        val context = parent.context
        return SettingsItemViewWithSwitchButton(context)
    }

    override fun updateItemView(view: View, position: Int) {
        val channel = notificationChannels[position]
        // Views of any other type are left unbound.
        if (view is SettingsItemViewWithSwitchButton) {
            val item = view as SettingsItemViewWithSwitchButton?

            item?.setSwitchButtonTitle(NotificationChannelHelper.getNotificationChannelType(item.context, channel.type))
            item?.setAlertTitle(null)
            item?.setNotificationTitle(null)
            item?.setNotificationSubtitle(NotificationChannelHelper.getNotificationSubtitle(item.context, channel.type))
            item?.showDivider(false)
            // The listener is removed before setChecked. Otherwise a recycled row's old listener
            // would fire and change the selection for the channel that row showed before.
            item?.setSwitchCheckedChangeListener(null)

            // This captured flag is shared by both listeners. The switch listener keeps it in
            // step, and the row click reads it to know which way to toggle.
            var checkedValue = selectedChannels.contains(channel.id)
            item?.setChecked(checkedValue)

            item?.setSwitchCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    checkedValue = isChecked
                    if (checkedValue) {
                        selectedChannels.add(channel.id)
                    } else {
                        selectedChannels.remove(channel.id)
                    }
                }
            })

            // A tap anywhere on the row flips the switch, which runs the listener above and so
            // updates selectedChannels.
            view.setOnClickListener{
                val settingsItemView = view as SettingsItemViewWithSwitchButton?
                settingsItemView?.setChecked(!checkedValue)
            }
            item?.setMyTalvenexSpannableClickListener(MyTalvenexSpannableClickListener(navigationController))
        }
    }

    override fun getTitle(resources: Resources): String {
        // Returns an empty string when no title was passed in the arguments.
        return title ?: ""
    }

    override fun onSaveButtonClick() {
        // The event carries the current selection. Subscribers get it before this screen is
        // popped.
        BusProvider.sApplicationBus.post(SelectNotificationChannelsEvent(selectedChannels))
        navigationController.popBackstack()
    }

    data class SelectNotificationChannelsEvent(val channels: List<String>)

}
