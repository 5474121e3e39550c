// Stand-in for the forked Mapbox Navigation SDK (not served here): the next-manoeuvre state for Android Auto: the current
// step of the session's last progress and the distance left in it.
package com.mapbox.services.android.navigation.ui.v5.instruction;

import com.mapbox.api.directions.v5.models.LegStep;
import com.mapbox.services.android.navigation.ui.v5.NavigationViewModel;

public class InstructionController {
  private final NavigationViewModel navigationViewModel;
  public LegStep currentStep;
  public double stepDistanceRemaining;
  public boolean isRerouting;

  public InstructionController(NavigationViewModel navigationViewModel) {
    this.navigationViewModel = navigationViewModel;
  }

  public void updateInstruction() {
  }

  public void updateBannerInstruction() {
  }

  public void updateOffRoute() {
  }

  public boolean isRerouting() {
    return isRerouting;
  }
}
