// Stand-in for the Mapbox Maps Android SDK (not served here): builds camera changes.
package com.mapbox.mapboxsdk.camera;

public final class CameraUpdateFactory {
  private CameraUpdateFactory() {
  }

  public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
    return mapboxMap -> cameraPosition;
  }
}
