/*
 * One callback: a swipe-to-refresh request coming from the list view.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.notifications

interface NotificationCategoryFragmentViewPresenter {
    fun onSwipeRefresh()
}
