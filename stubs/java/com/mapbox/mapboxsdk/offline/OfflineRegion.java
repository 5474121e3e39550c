// Stand-in for the Mapbox Maps Android SDK (not served here): a stored offline region. It keeps its definition, metadata
// and download state; no tiles are downloaded, so its status counts no resources.
package com.mapbox.mapboxsdk.offline;

import android.os.Handler;
import android.os.Looper;
import java.nio.ByteBuffer;

public class OfflineRegion {
  public static final int STATE_INACTIVE = 0;
  public static final int STATE_ACTIVE = 1;

  public interface OfflineRegionObserver {
    void onStatusChanged(OfflineRegionStatus status);

    void onError(OfflineRegionError error);

    void mapboxTileCountLimitExceeded(long limit);
  }

  public interface OfflineRegionStatusCallback {
    void onStatus(OfflineRegionStatus status);

    void onError(String error);
  }

  public interface OfflineRegionDeleteCallback {
    void onDelete();

    void onError(String error);
  }

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final long id;
  private final OfflineRegionDefinition definition;
  private final byte[] metadata;
  private int downloadState = STATE_INACTIVE;
  private OfflineRegionObserver observer;

  OfflineRegion(long id, OfflineRegionDefinition definition, byte[] metadata) {
    this.id = id;
    this.definition = definition;
    this.metadata = metadata;
  }

  public long getID() {
    return id;
  }

  public OfflineRegionDefinition getDefinition() {
    return definition;
  }

  public byte[] getMetadata() {
    return metadata;
  }

  public void setObserver(OfflineRegionObserver observer) {
    this.observer = observer;
  }

  private OfflineRegionStatus status() {
    // Resource counts and sizes are always zero, because nothing downloads; in the SDK they grow
    // as tiles arrive.
    return new OfflineRegionStatus(downloadState, 0, 0, 0, 0);
  }

  public void getStatus(ByteBuffer sizeMap, int sizeZoom, final OfflineRegionStatusCallback callback) {
    final OfflineRegionStatus status = status();
    handler.post(() -> callback.onStatus(status));
  }

  /**
   * Activating starts no download, so the observer gets one status change per call and never
   * onError or mapboxTileCountLimitExceeded.
   */
  public void setDownloadState(int state) {
    downloadState = state;
    final OfflineRegionObserver current = observer;
    if (current != null) {
      final OfflineRegionStatus status = status();
      handler.post(() -> current.onStatusChanged(status));
    }
  }

  /**
   * bulkRequests is ignored; the region is simply set active.
   */
  public void setDownloadStateActiveUsingBulkRequests(boolean bulkRequests) {
    setDownloadState(STATE_ACTIVE);
  }

  public void delete(final OfflineRegionDeleteCallback callback) {
    OfflineManager.remove(this);
    handler.post(callback::onDelete);
  }
}
