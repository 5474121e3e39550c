// Stand-in for the forked Mapbox Navigation SDK (not served here): called once the navigation view is ready.
package com.mapbox.services.android.navigation.ui.v5;

public interface OnNavigationReadyCallback {
  void onNavigationReady(boolean isRunning);
}
