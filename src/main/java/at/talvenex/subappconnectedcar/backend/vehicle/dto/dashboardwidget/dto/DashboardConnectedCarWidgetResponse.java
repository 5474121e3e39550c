/*
 * Wraps the list of widget entries from the dashboard response; the list is null if the JSON lacks
 * it.
 */
package at.talvenex.subappconnectedcar.backend.vehicle.dto.dashboardwidget.dto;

import java.util.List;

public class DashboardConnectedCarWidgetResponse {
    private List<ConnectedCarWidgetGsonResponse> widgets;

    public List<ConnectedCarWidgetGsonResponse> getWidgets() {
        return widgets;
    }
}
