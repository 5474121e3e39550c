/*
 * Callbacks for RuleView's user input, plus a title and a submit hook, implemented by a presenter
 * bound to RuleView.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view

import at.talvenex.baseshared.fragment.presenter.GenericPresenter

interface RuleViewPresenter : GenericPresenter<RuleView> {
    fun getTitle(): String

    fun onChangeRuleName(text: String?)

    fun onClearRuleName()

    fun onSubmitButtonClick()

    fun onDeleteButtonClick()
}
