// Stand-in for the Mapbox Maps Android SDK (not served here): lists, creates and deletes offline regions (kept in memory).
package com.mapbox.mapboxsdk.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class OfflineManager {
  public interface ListOfflineRegionsCallback {
    void onList(OfflineRegion[] offlineRegions);

    void onError(String error);
  }

  public interface CreateOfflineRegionCallback {
    void onCreate(OfflineRegion offlineRegion);

    void onError(String error);
  }

  private static OfflineManager instance;
  /**
   * Regions live only in this static list, so they vanish when the process ends; the SDK keeps
   * them in its offline database.
   */
  private static final List<OfflineRegion> regions = new ArrayList<>();
  private static long nextId = 1;
  private final Handler handler = new Handler(Looper.getMainLooper());

  public static synchronized OfflineManager getInstance(Context context) {
    if (instance == null) {
      instance = new OfflineManager();
    }
    return instance;
  }

  static synchronized void remove(OfflineRegion region) {
    regions.remove(region);
  }

  public void listOfflineRegions(final ListOfflineRegionsCallback callback) {
    final OfflineRegion[] list;
    synchronized (OfflineManager.class) {
      list = regions.toArray(new OfflineRegion[0]);
    }
    handler.post(() -> callback.onList(list));
  }

  /**
   * onError is never called and the definition is stored without checks; the SDK reports failures
   * through onError.
   */
  public void createOfflineRegion(OfflineRegionDefinition definition, byte[] metadata, final CreateOfflineRegionCallback callback) {
    final OfflineRegion region;
    synchronized (OfflineManager.class) {
      region = new OfflineRegion(nextId++, definition, metadata);
      regions.add(region);
    }
    handler.post(() -> callback.onCreate(region));
  }
}
