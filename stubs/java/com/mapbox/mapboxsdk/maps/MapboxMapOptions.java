// Stand-in for the Mapbox Maps Android SDK (not served here): the options a map view is created with.
package com.mapbox.mapboxsdk.maps;

/**
 * Keeps only these four options; the SDK's class also holds camera, zoom limits, gesture and
 * ornament settings.
 */
public class MapboxMapOptions {
  private String styleJson;
  private int foregroundLoadColor;
  private boolean externalSurfaceMode;
  private boolean textureMode;

  public MapboxMapOptions styleJson(String styleJson) {
    this.styleJson = styleJson;
    return this;
  }

  public MapboxMapOptions foregroundLoadColor(int loadColor) {
    this.foregroundLoadColor = loadColor;
    return this;
  }

  public MapboxMapOptions externalSurfaceMode(boolean externalSurfaceMode) {
    this.externalSurfaceMode = externalSurfaceMode;
    return this;
  }

  public MapboxMapOptions textureMode(boolean textureMode) {
    this.textureMode = textureMode;
    return this;
  }

  public String getStyleJson() {
    return styleJson;
  }

  public int getForegroundLoadColor() {
    return foregroundLoadColor;
  }

  public boolean getExternalSurfaceMode() {
    return externalSurfaceMode;
  }

  public boolean getTextureMode() {
    return textureMode;
  }
}
