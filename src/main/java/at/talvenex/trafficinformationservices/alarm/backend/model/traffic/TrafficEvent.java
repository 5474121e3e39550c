/*
 * Wraps one Gson-parsed traffic event record and exposes it as a persistable model, a point of
 * interest with several positions, and an item sortable by distance and by name. Most getters read
 * their field from the wrapped record on first use and cache it in a member of their own. A null
 * result is not cached, so it is read again on the next call. Times are parsed from strings,
 * integer codes are mapped to the Type enum, webcams are wrapped and filtered, and the location
 * polyline is decoded into the positions used for map visibility and nearest-point sorting.
 * getPersistableData returns the wrapped record itself.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.traffic;

import android.location.Location;

import at.talvenex.core.models.persistablemodel.PersistableModel;
import at.talvenex.poi.helper.POIHelper;
import at.talvenex.poi.poimodel.MultipleLocations;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.SortableByAlphabet;
import at.talvenex.poi.poimodel.SortableByDistance;
import at.talvenex.trafficinformationservices.alarm.util.googlepolyline.PolylineHelper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

/**
 * Die Klasse TrafficEvent repräsentiert ein Verkehrsereignis.
 */
public class TrafficEvent implements
    PersistableModel, POIModel, MultipleLocations, SortableByDistance, SortableByAlphabet
{
  /**
   * Verkehrsereignistypen
   */
  public enum Type
  {
    /**
     * The int values are the codes found in the record's event_types list.
     */
    JAM_AND_PROBLEM(0), //stau und Verkehrsbehinderung
    BLOCKS(1),          //Spurensperren
    SNOW_CHAINS(2),     //Schneeketten-Pflicht
    CONSTRUCTION(3);    //Baustelle

    private int value;

    Type(int value)
    {
      this.value = value;
    }

    public int getValue()
    {
      return value;
    }

    /**
     * Scans every constant and returns null for any code without a match, for example 7.
     */
    public static Type fromValue(int value)
    {
      for(Type eventType: EnumSet.allOf(Type.class))
      {
        if(eventType.getValue() == value)
        {
          return eventType;
        }
      }

      return null;
    }
  }

  // Eine globale ID des Ereignisses
  private String mEventId;

  // Der Titel des Ereignisses
  private String mTitle;

  // Verkehrsereignistyp
  private Type mEventType;

  // Liste der Typen des Ereignisses
  private List<Type> mEventTypes;

  // Die Streckennummer
  private String mStreetNumber;

  // String des nächsten Verwaltungssegmentes
  private String mSegment;

  /**
   * First key for alphabetical sorting, ahead of street number and segment.
   */
  private String mStreetClassOrdering;

  // Ausführliche Beschreibung des Ereignisses
  private String mEventDescription;

  // Ein Kommentar zum Verkehrsereignis
  private String mComment;

  // Herkunft des Verkehrsereignisses
  private String mSourceName;

  // Startdatum des Verkehrsereignisses
  private Date mStartTime;

  // Stopdatum des Verkehrsereignisses
  private Date mStopTime;

  // Polylinepunkte, die den Streckenabschnitt dieses Verkehrsereignisses codieren
  private String mPolylinePoints;

  // Polylinelevels, die den Streckenabschnitt dieses Verkehrsereignisses codieren
  private String mPolylineLevels;

  // Polylinepunkte, die den Orten dieses Verkehrsereignisses codieren
  private String mLocationPoints;

  // Polylinelevels, die den Orten dieses Verkehrsereignisses codieren
  private String mLocationLevels;

  // Dekodierte Positionen des Ereignisses
  private List<LatLng> mLocations;

  // Kameras am Ereignis
  private List<TrafficWebCam> mWebCams;

  /**
   * The record is stored as given, and every getter reads from it later, so it must not be null.
   */
  protected TrafficEvent(TrafficEventsGsonResponse.TrafficEvent persistableData) {
    mPersistableData = persistableData;
  }

  public static TrafficEvent createInstance(TrafficEventsGsonResponse.TrafficEvent persistableData) {
    return new TrafficEvent(persistableData);
  }


  public String getEventId() {
    if (mEventId == null) {
      mEventId = mPersistableData.id;
    }
    return mEventId;
  }

  @Override
  public String getIdentifier() {
    return getEventId();
  }

  public String getTitle() {
    if (mTitle == null) {
      mTitle = mPersistableData.title;
    }
    return mTitle;
  }

  /**
   * Returns null when the record has no webcam list. Otherwise it builds the filtered list once
   * and caches it, even when the list is empty.
   */
  public List<TrafficWebCam> getWebCams() {
    if ((mWebCams == null) && (mPersistableData.webcams != null)){
      List<TrafficWebCam> webCams = new ArrayList<>();
      for (TrafficWebCamsGsonResponse.TrafficWebCam gsonWebCam : mPersistableData.webcams) {
        TrafficWebCam cam = TrafficWebCam.createInstance(gsonWebCam);

        // A camera without an identifier, position or URL is dropped. For example, three raw cams
        // of which one has no URL give a list of two.
        if ((cam.getIdentifier() == null) || (cam.getPosition() == null) || (cam.getUrl() == null))
        {
          //Ungültiges Element überspringen
          continue;
        }

        webCams.add(cam);
      }

      mWebCams = webCams;
    }
    return mWebCams;
  }

  public String getStreetNumber() {
    if (mStreetNumber == null) {
      mStreetNumber = mPersistableData.street_number;
    }
    return mStreetNumber;
  }

  public String getSegment() {
    if (mSegment == null) {
      mSegment = mPersistableData.segment;
    }
    return mSegment;
  }

  public String getStreetClassOrdering() {
    if (mStreetClassOrdering == null) {
      mStreetClassOrdering = mPersistableData.street_class_ordering;
    }
    return mStreetClassOrdering;
  }

  public String getEventDescription() {
    if (mEventDescription == null) {
      mEventDescription = mPersistableData.description;
    }
    return mEventDescription;
  }

  public String getComment() {
    if (mComment == null) {
      mComment = mPersistableData.comment;
    }
    return mComment;
  }

  public String getSourceName() {
    if (mSourceName == null) {
      mSourceName = mPersistableData.source;
    }
    return mSourceName;
  }

  /**
   * The pattern expects the date, a literal T, the time and a zone offset. A parse failure returns
   * null and leaves nothing cached, so the next call parses again.
   */
  public Date getStartTime() {
    if ((mStartTime == null) && (mPersistableData.start_datetime != null)) {
      SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
      try {
        mStartTime = dateFormatter.parse(mPersistableData.start_datetime);
      } catch (ParseException e) {
        return null;
      }
    }
    return mStartTime;
  }

  public Date getStopTime() {
    if ((mStopTime == null) && (mPersistableData.stop_datetime != null)) {
      // Same pattern as getStartTime. Passing Locale.getDefault() gives the same locale that
      // getStartTime uses implicitly.
      SimpleDateFormat eventStopDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault());
      try {
        mStopTime = eventStopDateFormat.parse(mPersistableData.stop_datetime);
      } catch (ParseException e) {
        return null;
      }
    }
    return mStopTime;
  }

  /**
   * Maps the codes in their order and drops unknown ones, while duplicates are kept. For example,
   * [3, 7, 0] becomes [CONSTRUCTION, JAM_AND_PROBLEM]. A null code list gives an empty list, and
   * that list is cached as well.
   */
  public List<Type> getEventTypes()
  {
    if(mEventTypes == null)
    {
      mEventTypes = new ArrayList<>();

      if(mPersistableData.event_types != null) {
        for (int type : mPersistableData.event_types) {
          if (type == Type.JAM_AND_PROBLEM.getValue()) {
            mEventTypes.add(Type.JAM_AND_PROBLEM);
          } else if (type == Type.BLOCKS.getValue()) {
            mEventTypes.add(Type.BLOCKS);
          } else if (type == Type.SNOW_CHAINS.getValue()) {
            mEventTypes.add(Type.SNOW_CHAINS);
          } else if (type == Type.CONSTRUCTION.getValue()) {
            mEventTypes.add(Type.CONSTRUCTION);
          }
        }
      }
    }

    return mEventTypes;
  }

  /**
   * The primary type is the first mapped type. getEventTypes() must run before mEventTypes.get(0),
   * because it is what fills the cached list. With no mapped types this returns null and is
   * evaluated again on each call.
   */
  public Type getEventType() {
    if (mEventType == null) {
      if (getEventTypes().size() > 0)
      {
        mEventType = mEventTypes.get(0);
      }
    }
    return mEventType;
  }

  public String getPolylinePoints() {
    if ((mPolylinePoints == null) && (mPersistableData.polyline != null)) {
      mPolylinePoints = mPersistableData.polyline.points;
    }
    return mPolylinePoints;
  }

  public String getPolylineLevels() {
    if ((mPolylineLevels == null) && (mPersistableData.polyline != null)) {
      mPolylineLevels = mPersistableData.polyline.levels;
    }
    return mPolylineLevels;
  }

  public String getLocationPoints() {
    if ((mLocationPoints == null) && (mPersistableData.locations != null)) {
      mLocationPoints = mPersistableData.locations.points;
    }
    return mLocationPoints;
  }

  public String getLocationLevels() {
    if ((mLocationLevels == null) && (mPersistableData.locations != null)) {
      mLocationLevels = mPersistableData.locations.levels;
    }
    return mLocationLevels;
  }

  /**
   * Positions come from the location points, not from the road-section polyline. The decoded list
   * is cached once it is non-null.
   */
  @Override
  public List<LatLng> getPositions() {
    if (mLocations == null) {
      mLocations = PolylineHelper.decodePolyline(getLocationPoints());
    }
    return mLocations;
  }

  /**
   * Wraps the coordinates in an android Location with an empty provider name and reuses the
   * distance sorting in getSortableLocation. A null location throws NullPointerException.
   */
  @Override
  public LatLng getNearestPosition(LatLng location) {
    Location loc = new Location("");
    loc.setLatitude(location.latitude);
    loc.setLongitude(location.longitude);
    return getSortableLocation(loc);
  }

  /**
   * Only the decoded location points are tested, not the section polyline. The method returns true
   * at the first point inside bounds and false when there are no positions.
   */
  @Override
  public boolean isVisibleOnMapBounds(LatLngBounds bounds) {
    List<LatLng> positions = getPositions();
    if (positions != null) {
      for (LatLng position : positions) {
        if (bounds.contains(position)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Falls back from street class ordering to street number to segment. For example, a null
   * ordering and a street number "A1" sort under "A1".
   */
  @Override
  public String getNameForSortingByAlphabet() {
    return getStreetClassOrdering() == null
      ? (getStreetNumber() == null ? getSegment() : getStreetNumber())
      : getStreetClassOrdering();
  }

  /**
   * Returns the first position after POIHelper orders all positions by distance from refPoint. A
   * null refPoint, null positions or an empty list give null.
   */
  @Override
  public LatLng getSortableLocation(Location refPoint) {
    LatLng nearestPos = null;
    if ((refPoint != null) && (getPositions() != null)) {
      List<LatLng> sortedPositions = POIHelper.getSortedPositionsByDistance(refPoint, getPositions());
      if (sortedPositions.size() > 0) {
        nearestPos = sortedPositions.get(0);
      }
    }
    return nearestPos;
  }

  /**
   * Builds a one-line text for logging. Calling it also triggers the lazy reads of the fields it
   * prints.
   */
  public String getDescription()
  {
    return String.format("<TrafficEvent> eventId: %s title: %s eventDescription: %s eventTypes: %s", getIdentifier(), getTitle(), getEventDescription(), getEventTypes().toString());
  }

  public boolean showAsfinagCooperation() {
    return mPersistableData.showAsfinagCooperation;
  }

  /**
   * Returns true when eventType appears anywhere in the mapped list, not only as the primary type.
   */
  public boolean isOfEventType(Type eventType)
  {
    for(Type type : getEventTypes())
    {
      if(type.equals(eventType))
      {
        return true;
      }
    }

    return getEventType() != null && getEventType().equals(eventType);
  }

  /**
   * Returns the German display label for a type. type must not be null, because a switch on a null
   * enum throws NullPointerException.
   */
  public static String getTitle(Type type) {
    String returnValue = "Andere";

    switch (type) {
      case JAM_AND_PROBLEM:
        returnValue = "Stau & Verkehrsbehinderungen";
        break;
      case BLOCKS:
        returnValue = "Sperre";
        break;
      case SNOW_CHAINS:
        returnValue = "Schneekettenpflicht";
        break;
      case CONSTRUCTION:
        returnValue = "Baustelle";
        break;
      default:
    }

    return returnValue;
  }

  @Override
  public LatLngBounds getBounds()
  {
    return null;
  }

  /**
   * Helper-Attribute für Persistierung
   */
  private TrafficEventsGsonResponse.TrafficEvent mPersistableData;
  @Override
  public Object getPersistableData()
  {
    return mPersistableData;
  }


}
