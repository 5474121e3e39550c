/*
 * Wraps one traffic flow record from the Gson response as a POI model so map code can handle it.
 * It exposes the id, the polyline's encoded levels and points, the street number, and a flow type
 * decoded from the raw numeric type. The map-marker accessors return null, 0 or false, so the
 * object carries no single position and reports itself as not visible within any bounds.
 */
package at.talvenex.subapptraffic.backend.engines;

import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SingleLocation;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficFlowGsonResponse;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficFlowType;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class POITrafficFlow implements POIModel,  SingleLocation
{

    private TrafficFlowGsonResponse.Flow mPersistableModel;

    /**
     * An instance method, so an existing POITrafficFlow is needed to make another; the constructor
     * is protected.
     */
    public POITrafficFlow createInstance(TrafficFlowGsonResponse.Flow flow) {
        return new POITrafficFlow(flow);
    }

    protected POITrafficFlow(TrafficFlowGsonResponse.Flow flow) {
        mPersistableModel = flow;
    }

    @Override
    public String getIdentifier()
    {
        return mPersistableModel.id;
    }


    public String getPolylineLevels()
    {
        // Returns null when the response has no polyline object; the same holds for the points
        // below.
        if (mPersistableModel.polyline != null)
        {
            return mPersistableModel.polyline.levels;
        }
        return null;
    }
    public String getPolylinePoints()
    {
        if (mPersistableModel.polyline != null)
        {
            return mPersistableModel.polyline.points;
        }
        return null;
    }

    public TrafficFlowType getType()
    {

        // The raw type is compared with each enum's getValue() in turn; a value matching none of
        // the four falls back to UNKNOWN. Example: a raw value equal to HEAVY.getValue() returns
        // HEAVY.
        if (mPersistableModel.type == TrafficFlowType.UNKNOWN.getValue())
        {
            return TrafficFlowType.UNKNOWN;
        }
        if (mPersistableModel.type == TrafficFlowType.FREE.getValue())
        {

            return TrafficFlowType.FREE;
        }

        if (mPersistableModel.type == TrafficFlowType.HEAVY.getValue())
        {
            return TrafficFlowType.HEAVY;
        }
        if (mPersistableModel.type == TrafficFlowType.EVENT_POLYLINE.getValue())
        {
            return TrafficFlowType.EVENT_POLYLINE;
        }
        return TrafficFlowType.UNKNOWN;
    }

    public String getStreetNumber()
    {
        return mPersistableModel.street_number;
    }

    public String getDescription()
    {
        // Formats the street number into a debug-style text; a null number appears as "null".
        return String.format("<POITrafficFlow> streetNumber: %s",getStreetNumber());
    }


    @Override
    public LatLng getPosition() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public Float getZIndex() {
        // Reports a z-index of 0 rather than null.
        return 0f;
    }

    @Override
    public boolean isVisibleOnMapBounds(LatLngBounds mapBounds) {
        // Returns false for every bounds, including null.
        return false;
    }

}
