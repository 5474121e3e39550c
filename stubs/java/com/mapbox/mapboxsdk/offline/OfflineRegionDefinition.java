// Stand-in for the Mapbox Maps Android SDK (not served here): what an offline region covers.
package com.mapbox.mapboxsdk.offline;

public interface OfflineRegionDefinition {
  String getStyleURL();
}
