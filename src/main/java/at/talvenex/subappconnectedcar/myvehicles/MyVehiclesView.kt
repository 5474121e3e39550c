/*
 * Lets a view receive the presenter that drives it.
 */
package at.talvenex.subappconnectedcar.myvehicles

interface MyVehiclesView {
    /**
     * Accepts any presenter type, or null.
     */
    fun setPresenter(talvenexPresenter: MyVehicleViewPresenter<*>?)
}
