// Stand-in for the Mapbox scale bar plugin (not served at the SDK's version): its options.
package com.mapbox.mapboxsdk.pluginscalebar;

import android.content.Context;

public class ScaleBarOptions {
  public float marginLeft;
  public float marginTop;
  public float textBarMargin;

  public ScaleBarOptions(Context context) {
  }

  public ScaleBarOptions setMarginLeft(float marginLeft) {
    this.marginLeft = marginLeft;
    return this;
  }

  public ScaleBarOptions setMarginTop(float marginTop) {
    this.marginTop = marginTop;
    return this;
  }

  public ScaleBarOptions setTextBarMargin(float textBarMargin) {
    this.textBarMargin = textBarMargin;
    return this;
  }
}
