/*
 * Gson shape of a traffic-event query: a list of raw event records, which TrafficEvent wraps and
 * interprets lazily.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.traffic;

import java.util.List;

/**
 * Gson Reponse Modell für die Abfrage von Verkehrsereignissen
 */
public class TrafficEventsGsonResponse {
  /**
   * Gibt die Liste der zurückgelieferten Verkehrsereignisse wieder
   */
  public List<TrafficEvent> events;

  public static class TrafficEvent {
    public String comment;
    public String description;
    /**
     * Integer codes that TrafficEvent.getEventTypes maps to Type. Codes outside 0 to 3 are dropped
     * there.
     */
    public List<Integer> event_types;
    public String id;
    public int location_direction;
    public String section;
    public String segment;
    public String source;
    /**
     * Kept as text. TrafficEvent parses both times with the pattern yyyy-MM-dd'T'HH:mm:ssZZZZZ.
     */
    public String start_datetime;
    public String stop_datetime;
    public String street_class_ordering;
    public String street_number;
    public String title;
    public String type;
    public boolean showAsfinagCooperation;
    /**
     * polyline encodes the road section and locations the event's own points. Only locations feeds
     * TrafficEvent.getPositions.
     */
    public Polyline polyline;
    public Polyline locations;
    public List<TrafficWebCamsGsonResponse.TrafficWebCam> webcams;
    public List<String> regions;
    public boolean bidirectional;

    public static class Polyline {
      public String points;
      public String levels;
    }
  }
}
