/*
 * Presenter contract for the personal zone detail view: it supplies the screen title and handles
 * the submit action.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail

import android.content.res.Resources
import at.talvenex.baseshared.fragment.presenter.GenericPresenter

interface PersonalZoneDetailFragmentViewPresenter : GenericPresenter<PersonalZoneDetailFragmentView?> {
    fun getTitle(resources: Resources?): String?
    fun onSubmitButtonClick()
}
