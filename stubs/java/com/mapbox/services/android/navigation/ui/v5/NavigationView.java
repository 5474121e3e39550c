// Stand-in for the forked Mapbox Navigation SDK (not served here): the guidance view; a FrameLayout that draws nothing. It
// forwards its lifecycle, reports itself ready and starts the session in its NavigationViewModel.
package com.mapbox.services.android.navigation.ui.v5;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import com.mapbox.mapboxsdk.camera.CameraPosition;

public class NavigationView extends FrameLayout {
  private CameraPosition initialMapPosition;
  private NavigationViewOptions options;
  private boolean running;

  public NavigationView(Context context) {
    super(context);
  }

  public NavigationView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * These lifecycle calls do nothing here, whereas the SDK's view passes them on to its map view.
   */
  public void onCreate(Bundle savedInstanceState) {
  }

  public void onStart() {
  }

  public void onResume() {
  }

  public void onLowMemory() {
  }

  public void onSaveInstanceState(Bundle outState) {
  }

  public void onRestoreInstanceState(Bundle savedInstanceState) {
  }

  public void onPause() {
  }

  public void onStop() {
  }

  public void onDestroy(boolean isChangingConfigurations) {
    if (!isChangingConfigurations) destroy();
  }

  public void initialize(OnNavigationReadyCallback callback) {
    initialize(callback, null);
  }

  public void initialize(OnNavigationReadyCallback callback, CameraPosition initialMapPosition) {
    this.initialMapPosition = initialMapPosition;
    // Answers at once, on the calling thread, where the SDK's view waits until its map and style
    // have loaded.
    callback.onNavigationReady(running);
  }

  public CameraPosition getInitialMapPosition() {
    return initialMapPosition;
  }

  public NavigationViewModel getNavigationViewModel() {
    return new ViewModelProvider((FragmentActivity) getContext()).get(NavigationViewModel.class);
  }

  public void startNavigation(NavigationViewOptions options) {
    this.options = options;
    getNavigationViewModel().initialize(options);
    running = true;
    if (options.navigationListener != null) options.navigationListener.onNavigationRunning();
  }

  public NavigationViewOptions getOptions() {
    return options;
  }

  public boolean isRunning() {
    return running;
  }

  /** Ends guidance. */
  public void destroy() {
    if (running) {
      running = false;
      getNavigationViewModel().stopNavigation();
    }
  }
}
