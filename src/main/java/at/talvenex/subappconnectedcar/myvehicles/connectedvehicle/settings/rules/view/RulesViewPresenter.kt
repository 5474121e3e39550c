/*
 * Combines the generic presenter contract for a StackContainerLayout with the layout's refresh
 * listener, data source and delegate roles, so one object feeds the rules list and reacts to it,
 * and adds a call that opens rule creation.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view

import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate

interface RulesViewPresenter : GenericPresenter<StackContainerLayout>, StackContainerLayout.RefreshListener, StackViewDataSource, StackViewDelegate {
	fun navigateToCreateRuleFragment()
}
