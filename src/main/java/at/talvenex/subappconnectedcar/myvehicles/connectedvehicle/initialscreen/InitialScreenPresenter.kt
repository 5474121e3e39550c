/*
 * Declares the single callback the view uses to report menu-button taps.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.initialscreen

interface InitialScreenPresenter {
    fun onMenuButtonClick()
}
