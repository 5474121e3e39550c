/*
 * Callable that puts the driver action item back into its unselected look: the select-driver
 * prompt as title in nice_blue, an empty hidden subtitle, and no clear button.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view

import at.talvenex.subappconnectedcar.R

internal class ResetDriverActionView(
        private val driverActionView: RuleActionItemView,
        private val presenter: RuleViewPresenterImpl
) : () -> Unit {

    override fun invoke() {
        driverActionView.setTitle(
                presenter.applicationContext.resources.getString(
                        R.string.smartconnect__settings_rule_action_select_driver
                )
        )
        driverActionView.setTitleTextColor(presenter.applicationContext.resources.getColor(R.color.nice_blue))
        driverActionView.setSubtitle("")
        driverActionView.setSubtitleVisibility(false)
        driverActionView.setClearButtonVisibility(false)
        // This removes any clear handler that was set before, together with hiding the button.
        driverActionView.setOnClearButtonClickListener(null)
    }
}
