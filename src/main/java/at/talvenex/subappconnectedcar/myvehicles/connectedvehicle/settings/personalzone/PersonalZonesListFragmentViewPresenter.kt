/*
 * Contract for the zone list's presenter. It gets data, row handling and refresh callbacks from
 * the interfaces it extends, and adds the detail navigation and delete actions that the fragment
 * and the list view call.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone

import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.backend.personalzones.models.PersonalZone

interface PersonalZonesListFragmentViewPresenter: GenericPresenter<PersonalZonesListFragmentView>, StackContainerLayout.RefreshListener, StackViewDataSource, StackViewDelegate {

    fun navigateToPersonalZoneDetail(personalZone: PersonalZone?)

    /**
     * section and item are the pair that the view's getItemIndexPair derives from the swiped
     * adapter position.
     */
    fun onDeleteAction(section: Int, item: Int)

}
