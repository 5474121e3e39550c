/*
 * Wraps one parsed webcam record and serves it to the map, to distance and name sorting, and to
 * favourites. Every getter reads straight from that record, and the same record is returned as the
 * persistable data and the favourite object. Instances come from the static factories: from a
 * parsed record, from a user favourite whose object is a webcam record, or from a record built out
 * of a multi-favourite. Coordinates of (0,0) count as no position, which hides the webcam from map
 * bounds and gives distance sorting a null location.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.traffic;

import android.location.Location;

import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.favorites.models.multi.MultiFavoriteExpanded;
import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.models.persistablemodel.PersistableModel;
import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SortableByAlphabet;
import at.talvenex.poi.poimodel.SortableByDistance;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Eine Verkehrs-Webcam: Titel, Straße, Kilometer, Bild-URL und Position.
 */
public class TrafficWebCam implements PersistableModel, POIModel, SortableByDistance, SortableByAlphabet, Favorite {

  /**
   * Identifier of the webcam type in the traffic filter menu, beside the event type values 0-3.
   */
  public static final int sTrafficWebCamIdentifier = 100;

  /**
   * The backing record behind every getter, returned as-is for persisting and for favourites. The
   * reference is never reassigned after construction.
   */
  private final TrafficWebCamsGsonResponse.TrafficWebCam mPersistableData;

  protected TrafficWebCam(TrafficWebCamsGsonResponse.TrafficWebCam persistableData) {
    mPersistableData = persistableData;
  }

  public static TrafficWebCam createInstance(TrafficWebCamsGsonResponse.TrafficWebCam persistableData) {
    return new TrafficWebCam(persistableData);
  }

  /**
   * A webcam favourite of the user's favourites list; null unless it carries a webcam.
   */
  public static TrafficWebCam createInstance(GsonUserResponse.ExpandedFavorite favorite) {
    // Returns null instead of throwing when the favourite is null or its object is some other
    // type.
    if (favorite == null || !(favorite.object instanceof TrafficWebCamsGsonResponse.TrafficWebCam)) return null;
    return new TrafficWebCam((TrafficWebCamsGsonResponse.TrafficWebCam) favorite.object);
  }

  /**
   * A webcam favourite of the multi-favourites API: name, position and (as street) its address.
   */
  public static TrafficWebCam createInstance(MultiFavoriteExpanded favorite) {
    if (favorite == null) return null;
    TrafficWebCamsGsonResponse.TrafficWebCam data = new TrafficWebCamsGsonResponse.TrafficWebCam();
    data.id = favorite.getId();
    data.title = favorite.getName();
    data.street_name = favorite.getStreet();
    // Missing coordinates become 0, which getPosition then reports as null. The multi-favourite
    // supplies no street_km or url, so those stay null.
    data.lat = favorite.getLatitude() != null ? favorite.getLatitude() : 0;
    data.lng = favorite.getLongitude() != null ? favorite.getLongitude() : 0;
    return new TrafficWebCam(data);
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
    // Only both being zero means no position. For example, lat 0 with lng 12.5 still yields a
    // LatLng.
    if (mPersistableData.lat == 0 && mPersistableData.lng == 0) {
      return null;
    }
    return new LatLng(mPersistableData.lat, mPersistableData.lng);
  }

  @Override
  public boolean isVisibleOnMapBounds(LatLngBounds bounds) {
    LatLng position = getPosition();
    // A webcam without a position is never visible, so bounds.contains is never called with null.
    return position != null && bounds.contains(position);
  }

  @Override
  public LatLng getSortableLocation(Location location) {
    return getPosition();
  }

  @Override
  public String getNameForSortingByAlphabet() {
    // A null title becomes an empty string, so alphabetical sorting always gets a non-null name.
    return getWebCamTitle() != null ? getWebCamTitle() : "";
  }

  @Override
  public Object getPersistableData() {
    return mPersistableData;
  }

  @Override
  public String getFavoriteReferenceIdentifier() {
    return getIdentifier();
  }

  @Override
  public boolean isFavorite() {
    // Asks the shared favourites manager on every call, keyed by the webcam id, so the result
    // follows later changes to favourites.
    return FavoriteManagerImpl.getInstance().isFavorite(getFavoriteReferenceIdentifier());
  }

  @Override
  public Favorite.FavoriteType getFavoriteType() {
    return Favorite.FavoriteType.WEBCAM;
  }

  @Override
  public Object getFavoriteGsonResponseObject() {
    return mPersistableData;
  }
}
