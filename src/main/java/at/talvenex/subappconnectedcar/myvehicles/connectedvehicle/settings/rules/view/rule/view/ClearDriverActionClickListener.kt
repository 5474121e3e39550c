/*
 * Click handler that clears the presenter's related driver, resets the item view through the
 * injected callback, and then refreshes the rule name.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view

import android.view.View

internal class ClearDriverActionClickListener(
        private val driverActionView: RuleActionItemView,
        private val updateDriverActionViewFallback: () -> Unit,
        private val presenter: RuleViewPresenterImpl
) : View.OnClickListener {
    override fun onClick(view: View) {
        presenter.relatedDriverId = null
        updateDriverActionViewFallback.invoke()
        // This runs after the id is nulled, so the regenerated name is built without a driver.
        presenter.updateRuleNameAccordingToPattern()
    }
}
