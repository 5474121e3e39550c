// Stand-in for the forked Mapbox Navigation SDK (not served here): the options guidance is started with (fork: fcdUrl).
package com.mapbox.services.android.navigation.ui.v5;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.services.android.navigation.ui.v5.listeners.NavigationListener;
import com.mapbox.services.android.navigation.v5.navigation.MapboxNavigationOptions;

/**
 * Options are public fields here, while the SDK's options are read through accessor methods such
 * as directionsRoute().
 */
public class NavigationViewOptions {
  public final DirectionsRoute directionsRoute;
  public final boolean waynameChipEnabled;
  public final NavigationListener navigationListener;
  public final String fcdUrl;
  public final boolean shouldSimulateRoute;
  public final MapboxNavigationOptions navigationOptions;

  NavigationViewOptions(Builder b) {
    directionsRoute = b.directionsRoute;
    waynameChipEnabled = b.waynameChipEnabled;
    navigationListener = b.navigationListener;
    fcdUrl = b.fcdUrl;
    shouldSimulateRoute = b.shouldSimulateRoute;
    navigationOptions = b.navigationOptions != null ? b.navigationOptions : MapboxNavigationOptions.builder().build();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private DirectionsRoute directionsRoute;
    private boolean waynameChipEnabled = true;
    private NavigationListener navigationListener;
    private String fcdUrl;
    private boolean shouldSimulateRoute;
    private MapboxNavigationOptions navigationOptions;

    public Builder directionsRoute(DirectionsRoute directionsRoute) {
      this.directionsRoute = directionsRoute;
      return this;
    }

    public Builder waynameChipEnabled(boolean enabled) {
      this.waynameChipEnabled = enabled;
      return this;
    }

    public Builder navigationListener(NavigationListener listener) {
      this.navigationListener = listener;
      return this;
    }

    public Builder fcdUrl(String fcdUrl) {
      this.fcdUrl = fcdUrl;
      return this;
    }

    public Builder shouldSimulateRoute(boolean simulate) {
      this.shouldSimulateRoute = simulate;
      return this;
    }

    public Builder navigationOptions(MapboxNavigationOptions options) {
      this.navigationOptions = options;
      return this;
    }

    public NavigationViewOptions build() {
      return new NavigationViewOptions(this);
    }
  }
}
