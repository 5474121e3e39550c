// Stand-in for the Mapbox Maps Android SDK (not served here): the constant property values the code uses.
package com.mapbox.mapboxsdk.style.layers;

public final class Property {
  public static final String VISIBLE = "visible";
  public static final String NONE = "none";
  public static final String LINE_JOIN_ROUND = "round";

  private Property() {
  }
}
