// Stand-in for the directions models of the forked mapbox-java (mapbox-sdk-services lacks the fork's members): the options a route was requested with (fork: dateTime,
// dateTimeIsArrival).
package com.mapbox.api.directions.v5.models;

import com.google.gson.annotations.SerializedName;

public class RouteOptions {
  @SerializedName("voice_units")
  private String voiceUnits;
  @SerializedName("date_time")
  private String dateTime;
  @SerializedName("date_time_is_arrival")
  private Boolean dateTimeIsArrival;

  public String voiceUnits() {
    return voiceUnits;
  }

  public String dateTime() {
    return dateTime;
  }

  public Boolean dateTimeIsArrival() {
    return dateTimeIsArrival;
  }
}
