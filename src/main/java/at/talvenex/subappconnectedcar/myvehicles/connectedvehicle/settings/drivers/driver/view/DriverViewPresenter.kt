/*
 * Receives DriverView's name and initial edits and initial clears, and also declares a submit
 * action and a screen title.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.drivers.driver.view

import at.talvenex.baseshared.fragment.presenter.GenericPresenter

interface DriverViewPresenter :
    GenericPresenter<DriverView> {

    fun onChangeDriverName(text: String?)
    fun onChangeDriverInitial(text: String?)
    fun onClearDriverInitial()
    fun onSubmitButtonClick()

    fun getTitle(): String
}
