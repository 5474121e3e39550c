/*
 * Maps the traffic events widget reply: Gson fills a list of event entries from the "items" key,
 * each pairing a raw traffic event with the shared distance data. getPOIWidgetData hands that list
 * out unchanged so widget code can build a TrafficEvent model for each entry.
 */
package dashboard.engines.dashboarddatafetchresult.poiwidget;

import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEventsGsonResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class contains the mapping to the traffic events information.
 */
public class DashboardTrafficWidgetFetchResult extends DashboardPOIWidgetFetchResult {

    @SerializedName("items")
    protected List<DashboardTrafficWidgetDataData> mTrafficEvents;

    /**
     * Returns the field itself, which is null when the reply has no "items" key.
     */
    @Override
    public List getPOIWidgetData() {
        return mTrafficEvents;
    }

    public static class DashboardTrafficWidgetDataData extends DashboardPOIWidgetData {
        @SerializedName("event")
        protected TrafficEventsGsonResponse.TrafficEvent mEvent;

        /**
         * Builds a new TrafficEvent from the raw "event" object on every call, so repeated calls
         * give separate objects.
         */
        @Override
        public POIModel getPOIModel() {
            return TrafficEvent.createInstance(mEvent);
        }

        @Override
        public Double getDistance() {
            return super.getDistance();
        }

        @Override
        public String getDistanceType() {
            return super.getDistanceType();
        }

        @Override
        public DistanceTo getDistanceTo() {
            return super.getDistanceTo();
        }

        @Override
        public String getSpeechDigest() {
            return super.getSpeechDigest();
        }
    }
}
