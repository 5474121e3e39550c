/*
 * Wraps the raw maintenance block of the dashboard response: a status, a maintenance flag and a
 * list of title and text messages to display.
 */
package dashboard.engines.dashboarddatafetchresult;

import at.talvenex.core.networking.apiclients.msg.MsgStatusGsonResponse;

import java.util.List;

public class DashboardMaintenanceResult extends DashboardDataFetchResult.DashboardSubResult {
    public MaintenanceGsonResult mMaintenanceGsonResult;

    /**
     * Returns null for a missing block instead of an empty result, so
     * getDashboardMaintenanceResult can return null.
     */
    public static DashboardMaintenanceResult createMaintenanceResultFromGson(MaintenanceGsonResult m) {
        if (m == null) {
            return null;
        }
        DashboardMaintenanceResult result = new DashboardMaintenanceResult();
        result.mMaintenanceGsonResult = m;
        return result;
    }

    public static class MaintenanceGsonResult {
        public MsgStatusGsonResponse _status;
        /**
         * Primitive flag, so it is false when the key is absent.
         */
        public boolean maintenance;
        public List<MaintainanceGsonMessage> display;

        public static class MaintainanceGsonMessage {
            public String title;
            public String text;
        }
    }
}
