// Stand-in for the Mapbox Maps Android SDK (not served here): the map view; a plain FrameLayout that draws nothing, keeps its
// lifecycle state and map-change listeners, and hands out its MapboxMap.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
  public static final int WILL_START_LOADING_MAP = 5;
  public static final int DID_FINISH_LOADING_STYLE = 14;
  public static final int DID_BECOME_IDLE = 16;

  public interface OnMapChangedListener {
    void onMapChanged(int change);
  }

  private final List<OnMapChangedListener> onMapChangedListeners = new ArrayList<>();
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final MapboxMapOptions options;
  private final MapboxMap mapboxMap;
  private String lifecycleState = "initialized";
  private Surface surface;

  public MapView(Context context, MapboxMapOptions options) {
    super(context);
    this.options = options != null ? options : new MapboxMapOptions();
    this.mapboxMap = new MapboxMap(this);
  }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.options = new MapboxMapOptions();
    this.mapboxMap = new MapboxMap(this);
  }

  /** The map of this view (the SDK hands it out through getMapAsync). */
  public MapboxMap getMapboxMap() {
    return mapboxMap;
  }

  public MapboxMapOptions getOptions() {
    return options;
  }

  public void onCreate(Bundle savedInstanceState) {
    lifecycleState = "created";
  }

  public void onStart() {
    lifecycleState = "started";
  }

  public void onResume() {
    lifecycleState = "resumed";
  }

  public void onPause() {
    lifecycleState = "started";
  }

  public void onStop() {
    lifecycleState = "created";
  }

  public void onDestroy() {
    lifecycleState = "destroyed";
    handler.removeCallbacksAndMessages(null);
  }

  public void onLowMemory() {
  }

  public void onSaveInstanceState(Bundle outState) {
  }

  /** One of initialized, created, started, resumed, destroyed. */
  public String getLifecycleState() {
    return lifecycleState;
  }

  public boolean isDestroyed() {
    return "destroyed".equals(lifecycleState);
  }

  public void setSurface(Surface surface, int width, int height, int left, int top) {
    this.surface = surface;
    layout(left, top, left + width, top + height);
  }

  public Surface getSurface() {
    return surface;
  }

  public void addOnMapChangedListener(OnMapChangedListener listener) {
    onMapChangedListeners.add(listener);
  }

  public void removeOnMapChangedListener(OnMapChangedListener listener) {
    onMapChangedListeners.remove(listener);
  }

  void fireMapChanged(int change) {
    for (OnMapChangedListener listener : new ArrayList<>(onMapChangedListeners)) {
      listener.onMapChanged(change);
    }
  }

  /** Like the SDK, the map is handed out asynchronously, on the main looper. */
  public void getMapAsync(final OnMapReadyCallback callback) {
    handler.post(() -> {
      if (!isDestroyed()) {
        callback.onMapReady(mapboxMap);
      }
    });
  }
}
