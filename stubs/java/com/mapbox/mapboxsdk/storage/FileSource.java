// Stand-in for the Mapbox Maps Android SDK (not served here): the tile file source; keeps the API key and the cache path.
package com.mapbox.mapboxsdk.storage;

import android.content.Context;

public class FileSource {
  private static FileSource instance;
  private static String resourcesCachePath;
  private String apimKey;

  public interface ResourcesCachePathChangeCallback {
    void onSuccess(String newCachePath);

    void onError(String errorMessage);
  }

  public static synchronized FileSource getInstance(Context context) {
    if (instance == null) {
      instance = new FileSource();
    }
    if (resourcesCachePath == null) {
      resourcesCachePath = context.getApplicationContext().getFilesDir().getAbsolutePath();
    }
    return instance;
  }

  public void setApimKey(String apimKey) {
    this.apimKey = apimKey;
  }

  public String getApimKey() {
    return apimKey;
  }

  /** Nothing downloads here, so the database is never busy. */
  public boolean isActivated() {
    return false;
  }

  public static String getResourcesCachePath(Context context) {
    getInstance(context);
    return resourcesCachePath;
  }

  public static void setResourcesCachePath(String path, ResourcesCachePathChangeCallback callback) {
    resourcesCachePath = path;
    callback.onSuccess(path);
  }
}
