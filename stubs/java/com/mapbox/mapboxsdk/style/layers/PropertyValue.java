// Stand-in for the Mapbox Maps Android SDK (not served here): a named layer property with its value (a constant or an Expression).
package com.mapbox.mapboxsdk.style.layers;

public class PropertyValue<T> {
  public final String name;
  public final T value;

  public PropertyValue(String name, T value) {
    this.name = name;
    this.value = value;
  }

  @Override
  public String toString() {
    return name + ": " + value;
  }
}
