/*
 * A StackContainerLayout subclass that stores the presenter given to it; its three constructors
 * pass straight through to the parent.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.vehicleissues

import android.content.Context
import android.util.AttributeSet

import at.talvenex.shared.stackcontainer.StackContainerLayout

class VehicleIssuesView : StackContainerLayout {
    /**
     * Null until setPresenter is called, which the fragment does right after creating the view;
     * nothing in this class reads it.
     */
    private var presenter: VehicleIssuesViewPresenterImpl? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)

    fun setPresenter(presenter: VehicleIssuesViewPresenterImpl) {
        this.presenter = presenter
    }

}
