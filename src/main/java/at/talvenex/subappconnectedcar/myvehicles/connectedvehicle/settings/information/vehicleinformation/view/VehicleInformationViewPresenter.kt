/*
 * Combines the presenter for a StackContainerLayout with the stack data source and delegate roles,
 * and adds a nullable title that the fragment shows as an empty string when it is null.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information.vehicleinformation.view

import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate

interface VehicleInformationViewPresenter :
    GenericPresenter<StackContainerLayout>, StackViewDataSource,
    StackViewDelegate {

    fun getTitle(): String?

}
