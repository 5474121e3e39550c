// Stand-in for the Mapbox Maps Android SDK (not served here): the camera position (target, zoom, bearing, tilt).
package com.mapbox.mapboxsdk.camera;

import android.os.Parcel;
import android.os.Parcelable;
import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraPosition implements Parcelable {
  public final LatLng target;
  public final double zoom;
  public final double bearing;
  public final double tilt;

  CameraPosition(LatLng target, double zoom, double tilt, double bearing) {
    this.target = target;
    this.zoom = zoom;
    this.tilt = tilt;
    this.bearing = bearing;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof CameraPosition)) return false;
    CameraPosition other = (CameraPosition) o;
    return java.util.Objects.equals(target, other.target) && zoom == other.zoom
        && tilt == other.tilt && bearing == other.bearing;
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(target, zoom, tilt, bearing);
  }

  @Override
  public String toString() {
    return "Target: " + target + ", Zoom:" + zoom + ", Bearing:" + bearing + ", Tilt:" + tilt;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeParcelable(target, flags);
    out.writeDouble(zoom);
    out.writeDouble(tilt);
    out.writeDouble(bearing);
  }

  public static final Creator<CameraPosition> CREATOR = new Creator<CameraPosition>() {
    @Override
    public CameraPosition createFromParcel(Parcel in) {
      LatLng target = in.readParcelable(LatLng.class.getClassLoader());
      return new CameraPosition(target, in.readDouble(), in.readDouble(), in.readDouble());
    }

    @Override
    public CameraPosition[] newArray(int size) {
      return new CameraPosition[size];
    }
  };

  public static final class Builder {
    private LatLng target = new LatLng();
    private double zoom;
    private double bearing;
    private double tilt;

    public Builder() {
    }

    public Builder(CameraPosition previous) {
      if (previous != null) {
        target = previous.target;
        zoom = previous.zoom;
        bearing = previous.bearing;
        tilt = previous.tilt;
      }
    }

    public Builder target(LatLng target) {
      this.target = target;
      return this;
    }

    public Builder zoom(double zoom) {
      this.zoom = zoom;
      return this;
    }

    /**
     * Stored as given in this stub, unlike the Mapbox SDK, which wraps the bearing into 0 to 360,
     * so 370 becomes 10.
     */
    public Builder bearing(double bearing) {
      this.bearing = bearing;
      return this;
    }

    /**
     * Stored unclamped here, whereas the Mapbox SDK clamps tilt to its allowed range.
     */
    public Builder tilt(double tilt) {
      this.tilt = tilt;
      return this;
    }

    public CameraPosition build() {
      return new CameraPosition(target, zoom, tilt, bearing);
    }
  }
}
