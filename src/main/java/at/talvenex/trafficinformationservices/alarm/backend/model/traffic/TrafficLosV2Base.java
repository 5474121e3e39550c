/*
 * Wraps one parsed LOS record from the corridor response and exposes its text fields and geometry
 * as a POIModel. On the first call, getPolylinePoints converts the record's linestring polylines
 * into lists of LatLng and caches them. The map visibility check uses those cached lines and tests
 * their points. createInstance returns null for a null record, so callers must handle a missing
 * object.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.traffic;

import at.talvenex.core.models.msgcore.Polyline;
import at.talvenex.poi.poimodel.POIModel;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class TrafficLosV2Base implements POIModel {
  private TrafficAlertCorridorGsonResponse.TrafficLosV2BaseGsonObject mPersistableData;
  private List<List<LatLng>> mLatLngs;

  protected TrafficLosV2Base(TrafficAlertCorridorGsonResponse.TrafficLosV2BaseGsonObject persistableData) {
    this.mPersistableData = persistableData;
  }

  public static TrafficLosV2Base createInstance(TrafficAlertCorridorGsonResponse.TrafficLosV2BaseGsonObject persistableData) {
    if (persistableData == null)
    {
      return null;
    }
    return new TrafficLosV2Base(persistableData);
  }


  @Override
  public String getIdentifier() {
    return mPersistableData.mIdentifier;
  }

  public String getLoad() {
    return mPersistableData.load;
  }

  public String getStreetName() {
    return mPersistableData.roadName;
  }

  public String getDisplayTitle() {
    return mPersistableData.titleInApp;
  }

  public String getDisplayMessage() {
    return mPersistableData.descriptionInApp;
  }

  /**
   * Requires a non-null linestring, because the loop iterates it without a check. An empty
   * linestring gives an empty list, and that list is cached.
   */
  public List<List<LatLng>> getPolylinePoints() {
    if (mLatLngs == null) {
      List<List<LatLng>> polylinePoints = new ArrayList<>();

      for (Polyline polyline : mPersistableData.linestring){
        List<LatLng> latLngs = Polyline.convert(polyline);
        polylinePoints.add(latLngs);
      }

      mLatLngs = polylinePoints;
    }
    return mLatLngs;
  }

  /**
   * Returns true as soon as any point of any line lies inside mapBounds. With no lines or no
   * points the result is false.
   */
  @Override
  public boolean isVisibleOnMapBounds(LatLngBounds mapBounds) {
    List<List<LatLng>> polylines = getPolylinePoints();
    for (List<LatLng> polyline : polylines ) {
      for (LatLng pointOnLine : polyline) {
        if (mapBounds.contains(pointOnLine)) {
          return true;
        }
      }
    }
    return false;
  }

}
