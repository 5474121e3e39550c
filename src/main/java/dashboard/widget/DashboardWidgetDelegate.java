/*
 * Receives each finished widget view, whether traffic alert, maintenance message or promotion, so
 * the implementer can show it.
 */
package dashboard.widget;

import dashboard.widget.promotion.DashboardWidgetPromotionView;
import dashboard.widget.trafficalert.DashboardTrafficAlertWidgetView;

public interface DashboardWidgetDelegate {
    void displayTrafficAlertWidget(DashboardTrafficAlertWidgetView widgetView);
    void displayMaintenanceWidget(DashboardSimpleMessageWidgetView widgetView);
    void displayPromotionWidget(DashboardWidgetPromotionView widgetView);
}
