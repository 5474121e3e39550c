// Stand-in for the Mapbox Maps Android SDK (not served here): the SDK entry point; keeps the context.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
  private static Mapbox instance;
  private final Context context;

  private Mapbox(Context context) {
    this.context = context;
  }

  public static synchronized Mapbox getInstance(Context context) {
    if (instance == null) {
      instance = new Mapbox(context.getApplicationContext());
    }
    return instance;
  }

  public Context getApplicationContext() {
    return context;
  }
}
