// Stand-in for the forked Mapbox Navigation SDK (not served here): the guidance state shared by the navigation view and
// its host: the session, tunnel flag, mute flag and the FCD controller.
package com.mapbox.services.android.navigation.ui.v5;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import com.mapbox.services.android.navigation.v5.navigation.FcdController;
import com.mapbox.services.android.navigation.v5.navigation.MapboxNavigation;

public class NavigationViewModel extends AndroidViewModel {
  public static String accessToken;
  public static String apimKey;

  public final MutableLiveData<Boolean> isTunnel = new MutableLiveData<>(false);
  public final FcdController fcdController = new FcdController();
  public boolean routeWasFaster;
  private boolean muted;
  private MapboxNavigation navigation;

  public NavigationViewModel(Application application) {
    super(application);
  }

  /** Starts a session on the options' route; the FCD controller gets the options' URL and the key. */
  void initialize(NavigationViewOptions options) {
    navigation = new MapboxNavigation(options.navigationOptions);
    navigation.startNavigation(options.directionsRoute);
    if (options.fcdUrl != null) fcdController.setFcdUrl(options.fcdUrl);
    fcdController.setApimKey(apimKey);
  }

  public MapboxNavigation retrieveNavigation() {
    return navigation;
  }

  public void setMuted(boolean muted) {
    this.muted = muted;
  }

  public boolean isMuted() {
    return muted;
  }

  void stopNavigation() {
    fcdController.stopProcessing();
    navigation = null;
  }
}
