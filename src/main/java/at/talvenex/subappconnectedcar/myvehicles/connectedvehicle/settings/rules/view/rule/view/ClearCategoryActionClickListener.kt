/*
 * Click handler that clears the presenter's related category, resets the item view through the
 * injected callback, and then refreshes the rule name.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view

import android.view.View

internal class ClearCategoryActionClickListener(
        private val categoryActionView: RuleActionItemView,
        private val updateCategoryActionViewFallback: () -> Unit,
        private val presenter: RuleViewPresenterImpl
) : View.OnClickListener {
    override fun onClick(view: View) {
        presenter.relatedCategoryId = null
        updateCategoryActionViewFallback.invoke()
        // This runs after the id is nulled, so the regenerated name is built without a category.
        presenter.updateRuleNameAccordingToPattern()
    }
}
