// Stand-in for the forked Mapbox Navigation SDK (not served here): told when guidance is cancelled, finished or running.
package com.mapbox.services.android.navigation.ui.v5.listeners;

public interface NavigationListener {
  void onCancelNavigation();

  void onNavigationFinished();

  void onNavigationRunning();
}
