/*
 * Maps the JSON of a traffic-alert corridor query through Gson. It holds typed corridor objects,
 * flow segments, the alert configuration, summary text, a service notice, snooze data keyed by
 * string, and a status block read from "_status". Each CorridorListObject pairs a type string,
 * normally one of its declared constants, with an untyped value, and it forwards the POIModel
 * calls to that value. The LOS classes share one base class whose fields follow the hyphenated
 * JSON keys through @SerializedName. The two subclasses add nothing and only give each LOS kind
 * its own class.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.traffic;

import at.talvenex.core.models.msgcore.Polyline;
import at.talvenex.core.networking.apiclients.msg.MsgStatusGsonResponse;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.MonitoredRouteSummaryTextDTO;
import at.talvenex.trafficinformationservices.alarm.backend.model.alarm.dto.TrafficRouteAlertDTO;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class TrafficAlertCorridorGsonResponse {
  public List<CorridorListObject> listObjects;
  public List<TrafficFlowGsonResponse.Flow> flows;
  public TrafficRouteAlertDTO routeAlertConfig;
  public boolean showRoutingAlternatives;
  public MonitoredRouteSummaryTextDTO summaryText;
  public VIBSServiceUserInformation serviceInformation;
  public String validity_period;

  public Map<String, SnoozeInfo> snoozeInfo;

  public static class SnoozeInfo {
    public String notification_id;
    public Boolean snoozeEnabled;
    public Date expire_time;
  }

  public static class RouteTrafficSummary {
    public String summary;
  }

  public static class CorridorListObject implements POIModel {
    public String type;
    /**
     * Declared as Object, so Gson's default handling fills it with maps, lists or primitives. It
     * holds a POIModel only when other code puts one here.
     */
    public Object value;
    public Double distance_from_start;

    public static final String sObjectTypeEvent = "Traffic.Event";
    public static final String sObjectTypeLosCurrent = "Traffic.LosCurrentV2";
    public static final String sObjectTypeLosDelay = "Traffic.LosDelayV2";
    public static final String sObjectTypeWebcam = "Traffic.Webcam";

    /**
     * Delegates to value. A value that is null or not a POIModel gives no identifier, and
     * isVisibleOnMapBounds returns false for it, so such entries never count as visible on the
     * map.
     */
    @Override
    public String getIdentifier() {
      if (value instanceof POIModel) {
        return ((POIModel) value).getIdentifier();
      }

      return null;
    }

    @Override
    public boolean isVisibleOnMapBounds(LatLngBounds mapBounds) {
      if (value instanceof POIModel) {
        return ((POIModel) value).isVisibleOnMapBounds(mapBounds);
      }

      return false;
    }
  }

  public static class TrafficLosV2BaseGsonObject {
    @SerializedName("id")
    public String mIdentifier;

    public Date updated;

    public String source;

    @SerializedName("road-name")
    public String roadName;

    public String load;

    @SerializedName("valid-from")
    public Date validFrom;

    @SerializedName("valid-to")
    public Date validTo;

    public String period;

    public String titleInApp;

    public String descriptionInApp;

    /**
     * Package-private, so TrafficLosV2Base in this package can read it. Gson fills it anyway
     * because Gson does not need public fields.
     */
    List<Polyline> linestring;

    /**
     * Known values of the load string, compared as text.
     */
    public static final String sLoadTypeLight = "LEICHT";
    public static final String sLoadTypeMedium = "MITTEL";
    public static final String sLoadTypeHeavy = "SCHWER";
  }

  public static class TrafficLosDelayV2GsonObject extends TrafficLosV2BaseGsonObject {
  }

  public static class TrafficLosCurrentV2GsonObject extends TrafficLosV2BaseGsonObject {
  }

  public static class VIBSServiceUserInformation {
    public String title;
    public String message;
    public String severity;
    public Date startDateTime;
    public Date endDateTime;
  }

  @SerializedName("_status")
  public MsgStatusGsonResponse mStatus;
}
