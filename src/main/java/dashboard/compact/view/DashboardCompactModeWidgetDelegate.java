/*
 * Callback contract through which widgets report, by widget id, a finished view and a finished
 * speech digest.
 */
package dashboard.compact.view;

import dashboard.widget.base.DashboardWidgetPOIBaseView;

public interface DashboardCompactModeWidgetDelegate {
    void onCompleteViewInitialized(String widgetId, DashboardWidgetPOIBaseView view);
    void onCompleteSpeechDigest(String widgetId, SpeechDigestCollector collector);
}
