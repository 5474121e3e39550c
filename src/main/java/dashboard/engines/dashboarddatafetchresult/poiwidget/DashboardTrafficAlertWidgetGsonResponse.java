/*
 * Maps the traffic alert widget reply: Gson fills per-route dashboard information, alert
 * configurations and favorite routes. Each dashboard information entry turns its state text into a
 * MonitoredRouteState through a fixed string switch. getPOIWidgetData hands out the alert
 * configuration list.
 */
package dashboard.engines.dashboarddatafetchresult.poiwidget;

import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.TrafficRouteAlertDTO;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashboardTrafficAlertWidgetGsonResponse extends DashboardPOIWidgetFetchResult {

    /**
     * Has no SerializedName, so Gson uses the Java names of this field and the next as their JSON
     * keys.
     */
    public List<TrafficRouteAlertConfigDashboardInformation> routeAlertConfigDashboardInformation;
    public List<TrafficRouteAlertDTO> routeAlertConfigs;
    @SerializedName("userRoutes")
    public List<GsonUserResponse.TalvenexDirectionGson> favoriteRoutes;

    /**
     * Carries the route title, description and state text besides the shared distance data; it has
     * no POI model, and getPOIModel returns null, so callers that build markers must handle null.
     */
    public static class TrafficRouteAlertConfigDashboardInformation extends DashboardPOIWidgetData {
        public String routeAlertConfigIdentifier;
        @SerializedName("monitored_route_title")
        public String monitoredRouteTitle;
        public String description;
        public String state;

        @Override
        public POIModel getPOIModel() {
            return null;
        }

        /**
         * Parses the state text again on each call; valueOfByStateName lists the strings it
         * accepts.
         */
        public MonitoredRouteState getMonitoredRouteState() {
            return MonitoredRouteState.valueOfByStateName(state);
        }
    }

    public enum MonitoredRouteState {
        FREE("free"),
        HEAVY("heavy"),
        HEAVY_DELAY("heavy_delay"),
        BLOCKED("blocked"),
        SNOW_CHAINS("snow_chains"),
        PUBLIC_WARNING("public_warning"),
        UNDEFINED("undefined");

        private final String stateName;

        MonitoredRouteState(String stateName) {
            this.stateName = stateName;
        }

        /**
         * Null, and any string with no matching case, gives UNDEFINED. Matching uses the case
         * labels below, so "delay" yields HEAVY and "blocked" yields BLOCKED, while "undefined"
         * falls to the default and also yields UNDEFINED.
         */
        public static MonitoredRouteState valueOfByStateName(String stateName) {
            if(stateName == null) {
                return UNDEFINED;
            }

            switch (stateName) {
                case "free":
                    return FREE;
                case "delay":
                    return HEAVY;
                case "heavy_delay":
                    return HEAVY_DELAY;
                case "blocked":
                    return BLOCKED;
                case "snow_chains":
                    return SNOW_CHAINS;
                case "public_warning":
                    return PUBLIC_WARNING;
                default:
                    return UNDEFINED;
            }
        }
    }

    /**
     * Returns routeAlertConfigs, the TrafficRouteAlertDTO list, which is null when the reply lacks
     * that key; the dashboard information entries are reached only through their public field.
     */
    @Override
    public List getPOIWidgetData() {
        return routeAlertConfigs;
    }
}
