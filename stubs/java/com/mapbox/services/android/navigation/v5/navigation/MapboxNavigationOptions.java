// Stand-in for the forked Mapbox Navigation SDK (not served here): the guidance options.
package com.mapbox.services.android.navigation.v5.navigation;

import com.mapbox.services.android.navigation.v5.navigation.notification.NotificationListener;

/**
 * Keeps only two options. The SDK's options class carries many more, such as milestone and
 * snap-to-route settings, each with a builder default.
 */
public class MapboxNavigationOptions {
  public final boolean enableFasterRouteDetection;
  public final NotificationListener navigationNotificationListener;

  MapboxNavigationOptions(Builder builder) {
    this.enableFasterRouteDetection = builder.enableFasterRouteDetection;
    this.navigationNotificationListener = builder.navigationNotificationListener;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private boolean enableFasterRouteDetection;
    private NotificationListener navigationNotificationListener;

    public Builder enableFasterRouteDetection(boolean enable) {
      this.enableFasterRouteDetection = enable;
      return this;
    }

    public Builder navigationNotificationListener(NotificationListener listener) {
      this.navigationNotificationListener = listener;
      return this;
    }

    public MapboxNavigationOptions build() {
      return new MapboxNavigationOptions(this);
    }
  }
}
