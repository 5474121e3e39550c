// Stand-in for the Mapbox Maps Android SDK (not served here): a camera change.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
  CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
