// Stand-in for the Mapbox Maps Android SDK (not served here): the map's gesture and ornament settings.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

/**
 * Keeps only on/off flags and the focal point; the SDK's class also places the compass, logo and
 * attribution with gravity and margins.
 */
public final class UiSettings {
  private boolean compassEnabled = true;
  private PointF focalPoint;

  public boolean isCompassEnabled() {
    return compassEnabled;
  }

  public void setCompassEnabled(boolean compassEnabled) {
    this.compassEnabled = compassEnabled;
  }

  public PointF getFocalPoint() {
    return focalPoint;
  }

  public void setFocalPoint(PointF focalPoint) {
    this.focalPoint = focalPoint;
  }

  private boolean mZoomGesturesEnabled = true;
  private boolean mScrollGesturesEnabled = true;
  private boolean mRotateGesturesEnabled = true;
  private boolean mTiltGesturesEnabled = true;
  private boolean mDoubleTapGesturesEnabled = true;
  private boolean mAttributionEnabled = true;

  public boolean getAllGesturesEnabled() {
    return mZoomGesturesEnabled && mScrollGesturesEnabled && mRotateGesturesEnabled && mTiltGesturesEnabled
        && mDoubleTapGesturesEnabled;
  }

  public void setAllGesturesEnabled(boolean enabled) {
    mZoomGesturesEnabled = enabled;
    mScrollGesturesEnabled = enabled;
    mRotateGesturesEnabled = enabled;
    mTiltGesturesEnabled = enabled;
    mDoubleTapGesturesEnabled = enabled;
  }

  public boolean getZoomGesturesEnabled() {
    return mZoomGesturesEnabled;
  }

  public void setZoomGesturesEnabled(boolean enabled) {
    mZoomGesturesEnabled = enabled;
  }

  public boolean getScrollGesturesEnabled() {
    return mScrollGesturesEnabled;
  }

  public void setScrollGesturesEnabled(boolean enabled) {
    mScrollGesturesEnabled = enabled;
  }

  public boolean getRotateGesturesEnabled() {
    return mRotateGesturesEnabled;
  }

  public void setRotateGesturesEnabled(boolean enabled) {
    mRotateGesturesEnabled = enabled;
  }

  public boolean getTiltGesturesEnabled() {
    return mTiltGesturesEnabled;
  }

  public void setTiltGesturesEnabled(boolean enabled) {
    mTiltGesturesEnabled = enabled;
  }

  public boolean getDoubleTapGesturesEnabled() {
    return mDoubleTapGesturesEnabled;
  }

  public void setDoubleTapGesturesEnabled(boolean enabled) {
    mDoubleTapGesturesEnabled = enabled;
  }

  public boolean getAttributionEnabled() {
    return mAttributionEnabled;
  }

  public void setAttributionEnabled(boolean enabled) {
    mAttributionEnabled = enabled;
  }
}
