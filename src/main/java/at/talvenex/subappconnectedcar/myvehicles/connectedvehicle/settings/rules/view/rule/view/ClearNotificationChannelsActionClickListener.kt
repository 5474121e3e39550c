/*
 * Click handler that clears the presenter's related notification channels, resets the item view
 * through the injected callback, and then refreshes the rule name.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view

import android.view.View

internal class ClearNotificationChannelsActionClickListener(
        private val notificationChannelsItemView: RuleActionItemView,
        private val updateChannelsActionViewFallback: () -> Unit,
        private val presenter: RuleViewPresenterImpl
) : View.OnClickListener {
    override fun onClick(view: View) {
        presenter.relatedNotificationChannels = null
        updateChannelsActionViewFallback.invoke()
        // This runs after the channels are nulled, so the regenerated name is built without them.
        presenter.updateRuleNameAccordingToPattern()
    }
}
