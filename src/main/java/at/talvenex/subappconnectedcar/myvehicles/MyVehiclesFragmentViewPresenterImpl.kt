/*
 * Presenter for MyVehiclesFragmentView that adds nothing to the generic presenter.
 */
package at.talvenex.subappconnectedcar.myvehicles

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter

class MyVehiclesFragmentViewPresenterImpl : GenericViewPresenter<MyVehiclesFragmentView>() {

}
