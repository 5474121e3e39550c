// Stand-in for the Mapbox Maps Android SDK (not served here): the location camera modes.
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {
  public static final int NONE = 8;
  public static final int NONE_COMPASS = 16;
  public static final int NONE_GPS = 22;
  public static final int TRACKING = 24;
  public static final int TRACKING_COMPASS = 32;
  public static final int TRACKING_GPS = 34;
  public static final int TRACKING_GPS_NORTH = 36;

  private CameraMode() {
  }
}
