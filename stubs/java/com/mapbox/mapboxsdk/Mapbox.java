// Stand-in for the Mapbox Maps Android SDK (not served here): the SDK entry point; keeps the context.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
  private static Mapbox instance;
  private final Context context;
  private String accessToken;

  private Mapbox(Context context) {
    this.context = context;
  }

  public static synchronized Mapbox getInstance(Context context) {
    if (instance == null) {
      instance = new Mapbox(context.getApplicationContext());
    }
    return instance;
  }

  /** The access token is kept and not checked: nothing is fetched. */
  public static synchronized Mapbox getInstance(Context context, String accessToken) {
    Mapbox mapbox = getInstance(context);
    mapbox.accessToken = accessToken;
    return mapbox;
  }

  public static String getAccessToken() {
    return instance != null ? instance.accessToken : null;
  }

  public Context getApplicationContext() {
    return context;
  }
}
