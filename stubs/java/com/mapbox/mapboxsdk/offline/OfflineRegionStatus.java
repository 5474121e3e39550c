// Stand-in for the Mapbox Maps Android SDK (not served here): the download status of an offline region.
package com.mapbox.mapboxsdk.offline;

public class OfflineRegionStatus {
  private final int downloadState;
  private final long completedResourceCount;
  private final long completedResourceSize;
  private final long requiredResourceCount;
  private final long mappedSize;

  public OfflineRegionStatus(int downloadState, long completedResourceCount, long completedResourceSize,
      long requiredResourceCount, long mappedSize) {
    this.downloadState = downloadState;
    this.completedResourceCount = completedResourceCount;
    this.completedResourceSize = completedResourceSize;
    this.requiredResourceCount = requiredResourceCount;
    this.mappedSize = mappedSize;
  }

  public int getDownloadState() {
    return downloadState;
  }

  public long getCompletedResourceCount() {
    return completedResourceCount;
  }

  public long getCompletedResourceSize() {
    return completedResourceSize;
  }

  public long getRequiredResourceCount() {
    return requiredResourceCount;
  }

  public long getMappedSize() {
    return mappedSize;
  }

  public boolean isComplete() {
    return completedResourceCount >= requiredResourceCount;
  }
}
