// Stand-in for the Mapbox Maps Android SDK (not served here): converts between screen pixels and coordinates (Web Mercator,
// 512 px tiles, from the camera target, zoom and padding; bearing and tilt are not applied).
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Has no getVisibleRegion or getMetersPerPixelAtLatitude, both of which the SDK's Projection
 * offers. Because bearing and tilt are ignored, a rotated or tilted camera gives positions that
 * differ from the SDK's.
 */
public class Projection {
  private static final double TILE_SIZE = 512.0;
  private final MapboxMap mapboxMap;

  Projection(MapboxMap mapboxMap) {
    this.mapboxMap = mapboxMap;
  }

  private double worldSize() {
    return TILE_SIZE * Math.pow(2, mapboxMap.getCameraPosition().zoom);
  }

  private static double x(double lon, double world) {
    return (lon + 180.0) / 360.0 * world;
  }

  private static double y(double lat, double world) {
    double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
    return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
  }

  private float centerX() {
    int[] p = mapboxMap.getPadding();
    return (mapboxMap.getWidth() + p[0] - p[2]) / 2f;
  }

  private float centerY() {
    int[] p = mapboxMap.getPadding();
    return (mapboxMap.getHeight() + p[1] - p[3]) / 2f;
  }

  public PointF toScreenLocation(LatLng location) {
    CameraPosition camera = mapboxMap.getCameraPosition();
    double world = worldSize();
    double dx = x(location.getLongitude(), world) - x(camera.target.getLongitude(), world);
    double dy = y(location.getLatitude(), world) - y(camera.target.getLatitude(), world);
    return new PointF((float) (centerX() + dx), (float) (centerY() + dy));
  }

  public LatLng fromScreenLocation(PointF point) {
    CameraPosition camera = mapboxMap.getCameraPosition();
    double world = worldSize();
    double px = x(camera.target.getLongitude(), world) + (point.x - centerX());
    double py = y(camera.target.getLatitude(), world) + (point.y - centerY());
    double lon = px / world * 360.0 - 180.0;
    double n = Math.PI - 2.0 * Math.PI * py / world;
    double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
    return new LatLng(lat, lon);
  }
}
