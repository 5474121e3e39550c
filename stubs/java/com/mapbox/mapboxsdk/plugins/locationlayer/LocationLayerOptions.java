// Stand-in for the Mapbox location layer plugin (not served at the SDK's version): its options.
package com.mapbox.mapboxsdk.plugins.locationlayer;

import android.content.Context;

public class LocationLayerOptions {
  public long staleStateTimeout;
  public double minZoom;
  public double maxZoom;
  public int[] padding;

  /**
   * The context is ignored, so the fields start at zero or null rather than the plugin's style
   * defaults.
   */
  public static Builder builder(Context context) {
    return new Builder();
  }

  public static final class Builder {
    private final LocationLayerOptions options = new LocationLayerOptions();

    public Builder staleStateTimeout(long timeout) {
      options.staleStateTimeout = timeout;
      return this;
    }

    public Builder minZoom(double minZoom) {
      options.minZoom = minZoom;
      return this;
    }

    public Builder maxZoom(double maxZoom) {
      options.maxZoom = maxZoom;
      return this;
    }

    public Builder padding(int[] padding) {
      options.padding = padding;
      return this;
    }

    public LocationLayerOptions build() {
      return options;
    }
  }
}
