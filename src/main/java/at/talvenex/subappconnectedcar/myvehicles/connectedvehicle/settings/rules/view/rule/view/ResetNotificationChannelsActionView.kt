/*
 * Callable that puts the notification channels action item back into its unselected look: the
 * select-notification-channels prompt as title in nice_blue, an empty hidden subtitle, and no
 * clear button.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view

import at.talvenex.subappconnectedcar.R

internal class ResetNotificationChannelsActionView(
        private val notificationChannelsItemView: RuleActionItemView,
        private val presenter: RuleViewPresenterImpl
) : () -> Unit {

    override fun invoke() {
        notificationChannelsItemView.setTitle(
                presenter.applicationContext.resources.getString(
                        R.string.smartconnect__settings_rule_action_select_notification_channels
                )
        )
        notificationChannelsItemView.setTitleTextColor(presenter.applicationContext.resources.getColor(R.color.nice_blue))
        notificationChannelsItemView.setSubtitle("")
        notificationChannelsItemView.setSubtitleVisibility(false)
        notificationChannelsItemView.setClearButtonVisibility(false)
        // This removes any clear handler that was set before, so the hidden button carries no old
        // action.
        notificationChannelsItemView.setOnClearButtonClickListener(null)
    }
}
