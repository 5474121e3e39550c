/*
 * Defines the presenter type for a StackContainerLayout that also serves as the stack's data
 * source and delegate.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information

import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate

interface InformationFragmentViewPresenter :
    GenericPresenter<StackContainerLayout>,
    StackViewDataSource,
    StackViewDelegate
