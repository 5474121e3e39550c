// Stand-in for the Mapbox location layer plugin (not served at the SDK's version): keeps whether
// the user location is shown, the camera mode and the last location it was given.
package com.mapbox.mapboxsdk.plugins.locationlayer;

import android.location.Location;
import androidx.lifecycle.LifecycleObserver;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class LocationLayerPlugin implements LifecycleObserver {
  private final LocationLayerOptions options;
  private boolean locationLayerEnabled = true;
  private int cameraMode = CameraMode.NONE;
  private Location lastKnownLocation;

  public LocationLayerPlugin(MapView mapView, MapboxMap mapboxMap, LocationLayerOptions options) {
    this.options = options;
  }

  public boolean isLocationLayerEnabled() {
    return locationLayerEnabled;
  }

  public void setLocationLayerEnabled(boolean enabled) {
    this.locationLayerEnabled = enabled;
  }

  public int getCameraMode() {
    return cameraMode;
  }

  public void setCameraMode(int cameraMode) {
    this.cameraMode = cameraMode;
  }

  public Location getLastKnownLocation() {
    return lastKnownLocation;
  }

  public void forceLocationUpdate(Location location) {
    this.lastKnownLocation = location;
  }
}
