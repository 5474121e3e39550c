// Stand-in for the Mapbox Maps Android SDK (not served here): builds camera changes.
package com.mapbox.mapboxsdk.camera;

public final class CameraUpdateFactory {
  private CameraUpdateFactory() {
  }

  public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
    return mapboxMap -> cameraPosition;
  }

  public static CameraUpdate newLatLngZoom(final com.mapbox.mapboxsdk.geometry.LatLng latLng, final double zoom) {
    return mapboxMap -> new CameraPosition.Builder(mapboxMap.getCameraPosition()).target(latLng).zoom(zoom).build();
  }

  /** Centres on the box; the zoom stays as it is (nothing is drawn to fit). */
  public static CameraUpdate newLatLngBounds(final com.mapbox.mapboxsdk.geometry.LatLngBounds bounds, final int padding) {
    return mapboxMap -> new CameraPosition.Builder(mapboxMap.getCameraPosition()).target(bounds.getCenter()).build();
  }
}
