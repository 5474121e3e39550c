// Stand-in for the Mapbox scale bar plugin (not served at the SDK's version): keeps its options
// and whether it is shown; draws nothing.
package com.mapbox.mapboxsdk.pluginscalebar;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public class ScaleBarPlugin {
  private ScaleBarOptions options;
  private boolean enabled;

  public ScaleBarPlugin(MapView mapView, MapboxMap mapboxMap) {
  }

  public void create(ScaleBarOptions options) {
    this.options = options;
    this.enabled = true;
  }

  public ScaleBarOptions getOptions() {
    return options;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
