/*
 * Declares two nullable, reassignable delegate properties for handling clicks on the app bar's
 * menu and dismiss buttons.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup

interface VehicleSetupViewPresenter {

    interface AppBarMenuButtonDelegate {
        fun onMenuButtonClick()
    }

    interface AppBarDismissButtonDelegate {
        fun onDismissButtonClick()
    }

    var appBarMenuButtonDelegate: AppBarMenuButtonDelegate?
    var appBarDismissButtonDelegate: AppBarDismissButtonDelegate?

}
