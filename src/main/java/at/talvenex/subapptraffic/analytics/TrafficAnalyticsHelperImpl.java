/*
 * Sends traffic screen views, a load-error event and user properties through the inherited tracker
 * and context. The selected-types method records for each event type from TrafficUtils whether it
 * is in the selection, then does the same for the webcam identifier, and finally stores a
 * comma-joined shorthand of the selection as one more property.
 */
package at.talvenex.subapptraffic.analytics;

import at.talvenex.android.analytics.AnalyticsHelperImpl;
import at.talvenex.subapptraffic.R;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;
import at.talvenex.trafficinformationservices.alarm.util.TrafficUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficAnalyticsHelperImpl extends AnalyticsHelperImpl implements TrafficAnalyticsHelper {


    @Override
    public void trackPageVerkehrWebcam() {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_verkehr_webcam));
    }

    @Override
    public void trackPageVerkehrDetailansichtForIdentifier(String poiItemName) {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_verkehr_detailansicht));
    }

    @Override
    public void trackTrafficUserPropertyForSelectedEventTypes(List<Object> selectedEventTypes) {

        // The selection is a List<Object>, so it can hold both TrafficEvent.Type values and the
        // webcam identifier; membership is checked with equals.
        List<TrafficEvent.Type> eventTypes = TrafficUtils.getAllEventTypes();

        Map<String, String> parameters = new HashMap<>();


        // Track for every event type (JAM, Blocks etc.) if its active or not
        for (TrafficEvent.Type eventType : eventTypes) {
                // Every known type gets "aktiv" or "nicht aktiv"; a type without a mapped key is
                // tracked under the empty key.
                if (selectedEventTypes.contains(eventType)) {
                    mAnalyticsTracker.trackUserPropertyValueForForTrafficEventType(getUserPropertyKeyForForTrafficEventType(eventType), "aktiv");
                } else {
                    mAnalyticsTracker.trackUserPropertyValueForForTrafficEventType(getUserPropertyKeyForForTrafficEventType(eventType), "nicht aktiv");
                }
        }

        // Track Webcams
        String parameterWebcams = mContext.getResources().getString(R.string.custom_dimension_traffic_type_webcams);

        if (selectedEventTypes.contains(TrafficWebCam.sTrafficWebCamIdentifier)) {
            mAnalyticsTracker.trackUserProperty(parameterWebcams,"aktiv");
        } else {
            mAnalyticsTracker.trackUserProperty(parameterWebcams,"nicht aktiv");
        }

        // Create a shorthand combination of the selected items Sperre,Stau,Cam
        StringBuilder eventTypesCombinations = new StringBuilder();
        for (Object item: selectedEventTypes)
        {
           if (item instanceof TrafficEvent.Type)
           {
               TrafficEvent.Type castedItem = (TrafficEvent.Type) item;
               eventTypesCombinations.append(getShortcutForEventType(castedItem));

                // Add Comma if not last item in List
                if (selectedEventTypes.indexOf(item) < selectedEventTypes.size()-1)
                {
                    eventTypesCombinations.append(",");
                }
           }

        }
        if (selectedEventTypes.contains(TrafficWebCam.sTrafficWebCamIdentifier)) {
            eventTypesCombinations.append("Cam");
        }


        mAnalyticsTracker.trackUserProperty(mContext.getResources().getString(R.string.custom_dimension_traffic_set), eventTypesCombinations.toString());

    }

    /**
     * Maps the four handled types to their custom-dimension resource strings; any other type
     * returns the empty string.
     */
    private String getUserPropertyKeyForForTrafficEventType(TrafficEvent.Type eventType) {

        switch (eventType) {
            case JAM_AND_PROBLEM:
                return mContext.getResources().getString(R.string.custom_dimension_traffic_type_jam);
            case BLOCKS:
                return mContext.getResources().getString(R.string.custom_dimension_traffic_type_block);
            case SNOW_CHAINS:
                return mContext.getResources().getString(R.string.custom_dimension_traffic_type_snow_chain);
            case CONSTRUCTION:
                return mContext.getResources().getString(R.string.custom_dimension_traffic_type_construction);
        }
        return "";
    }


    /**
     * Short labels for the combined property; any type not listed gets "DIV".
     */
    private String getShortcutForEventType(TrafficEvent.Type eventType) {

        switch (eventType) {
            case JAM_AND_PROBLEM:
                return "Stau";
            case BLOCKS:
                return "Sperre";
            case SNOW_CHAINS:
                return "Snow";
            case CONSTRUCTION:
                return "Build";
        }
        return "DIV";
    }

    @Override
    public  void trackEventTrafficLoadErrorForSource(String sourceAppName)
    {
        // Tracks the update-error category and load-error action with the source app name as label
        // and a value of 0.
        trackEventWithCategory(mContext.getResources().getString(R.string.verkehr_eventupdatefehlermeldung_category),mContext.getResources().getString(R.string.loaderror_action),sourceAppName,0);
    }

    @Override
    public void trackPageOptionenVerkehr() {
        mAnalyticsTracker.sendScreen(mContext.getResources().getString(R.string.page_optionen_verkehr));

    }
}
