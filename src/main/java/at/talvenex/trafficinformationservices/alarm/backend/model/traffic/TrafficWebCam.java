package at.talvenex.trafficinformationservices.alarm.backend.model.traffic;

import android.location.Location;

import at.talvenex.core.models.persistablemodel.PersistableModel;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SortableByAlphabet;
import at.talvenex.poi.poimodel.SortableByDistance;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Eine Verkehrs-Webcam: Titel, Straße, Kilometer, Bild-URL und Position.
 */
public class TrafficWebCam implements PersistableModel, POIModel, SortableByDistance, SortableByAlphabet {

  /**
   * Identifier of the webcam type in the traffic filter menu, beside the event type values 0-3.
   */
  public static final int sTrafficWebCamIdentifier = 100;

  private final TrafficWebCamsGsonResponse.TrafficWebCam mPersistableData;

  protected TrafficWebCam(TrafficWebCamsGsonResponse.TrafficWebCam persistableData) {
    mPersistableData = persistableData;
  }

  public static TrafficWebCam createInstance(TrafficWebCamsGsonResponse.TrafficWebCam persistableData) {
    return new TrafficWebCam(persistableData);
  }

  public String getWebCamId() {
    return mPersistableData.id;
  }

  @Override
  public String getIdentifier() {
    return getWebCamId();
  }

  public String getWebCamTitle() {
    return mPersistableData.title;
  }

  /**
   * The title lists of favourites show: the webcam's title.
   */
  public String getTitle() {
    return getWebCamTitle();
  }

  public String getStreetName() {
    return mPersistableData.street_name;
  }

  public String getStreetKm() {
    return mPersistableData.street_km;
  }

  public String getUrl() {
    return mPersistableData.url;
  }

  /**
   * Null while the webcam has no coordinates (both 0).
   */
  public LatLng getPosition() {
    if (mPersistableData.lat == 0 && mPersistableData.lng == 0) {
      return null;
    }
    return new LatLng(mPersistableData.lat, mPersistableData.lng);
  }

  @Override
  public boolean isVisibleOnMapBounds(LatLngBounds bounds) {
    LatLng position = getPosition();
    return position != null && bounds.contains(position);
  }

  @Override
  public LatLng getSortableLocation(Location location) {
    return getPosition();
  }

  @Override
  public String getNameForSortingByAlphabet() {
    return getWebCamTitle() != null ? getWebCamTitle() : "";
  }

  @Override
  public Object getPersistableData() {
    return mPersistableData;
  }
}
