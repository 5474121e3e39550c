/*
 * The presenter for DriversView, which also serves as its refresh listener, data source and
 * delegate. It adds navigation to driver creation and a delete callback that receives the section
 * and item indices.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.view

import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate

interface DriversViewPresenter : GenericPresenter<DriversView>, StackContainerLayout.RefreshListener,
    StackViewDataSource, StackViewDelegate {
    fun navigateToCreateDriver()
    fun onDeleteAction(section: Int, item: Int)
}
