// Stand-in for the forked Mapbox Navigation SDK (not served here): guidance drawn on an Android Auto surface (nothing is
// drawn here). Keeps the surface, padding and theme requests and its own NavigationViewModel.
package com.mapbox.services.android.navigation.ui.v5;

import android.app.Application;
import android.content.Context;
import android.view.Surface;
import androidx.lifecycle.LifecycleOwner;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import java.text.NumberFormat;
import java.util.Locale;

public class NavigationSurfaceController {
  public final NavigationViewModel navigationViewModel;
  public final NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.GERMANY);
  private NavigationViewOptions options;
  private Surface surface;
  private int[] padding = new int[4];
  private int themeUpdates;

  public NavigationSurfaceController(Context context, LifecycleOwner owner) {
    navigationViewModel = new NavigationViewModel((Application) context.getApplicationContext());
  }

  public NavigationViewModel getNavigationViewModel() {
    return navigationViewModel;
  }

  public NumberFormat getNumberFormat() {
    return numberFormat;
  }

  public void initialize(OnNavigationReadyCallback callback, CameraPosition initialMapPosition) {
    callback.onNavigationReady(false);
  }

  public void startNavigation(NavigationViewOptions options) {
    this.options = options;
    navigationViewModel.initialize(options);
    if (options.navigationListener != null) options.navigationListener.onNavigationRunning();
  }

  public void setSurface(Surface surface, int width, int height) {
    this.surface = surface;
  }

  public void setPadding(int left, int top, int right, int bottom) {
    padding = new int[] {left, top, right, bottom};
  }

  public int[] getPadding() {
    return padding.clone();
  }

  public void updateTheme() {
    themeUpdates++;
  }

  public int getThemeUpdates() {
    return themeUpdates;
  }

  /** What the cancel button does: tells the listener guidance was cancelled. */
  public void cancelNavigation() {
    if (options != null && options.navigationListener != null) options.navigationListener.onCancelNavigation();
  }

  public void destroy() {
    navigationViewModel.stopNavigation();
    surface = null;
  }
}
