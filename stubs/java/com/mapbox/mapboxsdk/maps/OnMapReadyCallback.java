// Stand-in for the Mapbox Maps Android SDK (not served here): called with the map once it is ready.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
  void onMapReady(MapboxMap mapboxMap);
}
