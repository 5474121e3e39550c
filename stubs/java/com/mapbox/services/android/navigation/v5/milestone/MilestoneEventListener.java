// Stand-in for the forked Mapbox Navigation SDK (not served here): told about milestones (fork: four arguments).
package com.mapbox.services.android.navigation.v5.milestone;

import com.mapbox.services.android.navigation.v5.routeprogress.RouteProgress;

public interface MilestoneEventListener {
  void onMilestoneEvent(RouteProgress routeProgress, String instruction, String announcement, int milestoneIdentifier);
}
