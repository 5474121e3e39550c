// Stand-in for the forked Mapbox Navigation SDK (not served here): the remaining distance and time for Android Auto.
package com.mapbox.services.android.navigation.ui.v5.summary;

import com.mapbox.services.android.navigation.ui.v5.NavigationViewModel;

public class SummaryController {
  private final NavigationViewModel navigationViewModel;
  public double distanceRemaining;
  public double durationRemaining;

  public SummaryController(NavigationViewModel navigationViewModel) {
    this.navigationViewModel = navigationViewModel;
  }

  public void updateSummary() {
  }

  public void updateOffRoute() {
  }
}
