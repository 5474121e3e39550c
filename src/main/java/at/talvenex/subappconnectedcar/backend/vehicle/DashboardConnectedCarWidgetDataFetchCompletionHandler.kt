package at.talvenex.subappconnectedcar.backend.vehicle

import at.talvenex.subappconnectedcar.backend.vehicle.dto.dashboardwidget.model.ConnectedCarWidget

/**
 * Each fetch ends in exactly one of these calls. onFail's error is null when mapping produced no
 * list.
 */
interface DashboardConnectedCarWidgetDataFetchCompletionHandler {

    /**
     * Called if fetching of dashboard connected car data was successful
     *
     * @param widgets
     */
    fun onCompletion(widgets: List<ConnectedCarWidget>)

    /**
     * Called if fetching of dashboard connected car data was a failure
     *
     * @param error
     */
    fun onFail(error: Throwable?)
}
