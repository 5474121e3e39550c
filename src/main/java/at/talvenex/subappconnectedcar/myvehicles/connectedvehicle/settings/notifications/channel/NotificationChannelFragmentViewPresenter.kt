/*
 * Presenter contract for the channel view: it takes a category id and supplies a title that may be
 * null.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications.channel

import at.talvenex.baseshared.fragment.presenter.GenericPresenter

interface NotificationChannelFragmentViewPresenter : GenericPresenter<NotificationChannelFragmentView> {
    fun getTitle(): String?
    fun setCategoryId(categoryId: String)
}
