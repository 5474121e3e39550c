/*
 * Callable that puts the category action item back into its unselected look: the select-category
 * prompt as title in nice_blue, an empty hidden subtitle, and no clear button.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view

import at.talvenex.subappconnectedcar.R

internal class ResetCategoryActionView(
        private val categoryActionView: RuleActionItemView,
        private val presenter: RuleViewPresenterImpl
) : () -> Unit {

    override fun invoke() {
        categoryActionView.setTitle(
                presenter.applicationContext.resources.getString(
                        R.string.smartconnect__settings_rule_action_select_category
                )
        )
        categoryActionView.setTitleTextColor(presenter.applicationContext.resources.getColor(R.color.nice_blue))
        categoryActionView.setSubtitle("")
        categoryActionView.setSubtitleVisibility(false)
        categoryActionView.setClearButtonVisibility(false)
        // This removes any clear handler that was set before, together with hiding the button.
        categoryActionView.setOnClearButtonClickListener(null)
    }
}
