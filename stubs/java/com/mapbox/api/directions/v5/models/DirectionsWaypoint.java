// Stand-in for the directions models of the forked mapbox-java (mapbox-sdk-services lacks the fork's members): a snapped waypoint (fork: dateTime, the time at the waypoint).
package com.mapbox.api.directions.v5.models;

import com.google.gson.annotations.SerializedName;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DirectionsWaypoint {
  private String name;
  @SerializedName("date_time")
  private String dateTime;

  public String name() {
    return name;
  }

  /** A new Date on each call; null when absent or not ISO 8601 (with or without seconds, zone). */
  public Date dateTime() {
    if (dateTime == null) return null;
    for (String pattern : new String[] {"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm"}) {
      try {
        return new SimpleDateFormat(pattern, Locale.ROOT).parse(dateTime);
      } catch (ParseException ignored) {
        // next pattern
      }
    }
    return null;
  }
}
