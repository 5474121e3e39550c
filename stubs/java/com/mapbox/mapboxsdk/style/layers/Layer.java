// Stand-in for the Mapbox Maps Android SDK (not served here): a style layer; keeps its id, source, stacking priority and properties.
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {
  private final String id;
  private final String sourceId;
  private int priority;
  private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

  protected Layer(String id, String sourceId) {
    this.id = id;
    this.sourceId = sourceId;
  }

  public String getId() {
    return id;
  }

  public String getSourceId() {
    return sourceId;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  /**
   * Values only go into this map, a later one replacing an earlier; the SDK hands them to the
   * native style.
   */
  public void setProperties(PropertyValue<?>... values) {
    for (PropertyValue<?> value : values) {
      properties.put(value.name, value);
    }
  }

  @SuppressWarnings("unchecked")
  public <T> PropertyValue<T> getProperty(String name) {
    PropertyValue<?> value = properties.get(name);
    return value != null ? (PropertyValue<T>) value : new PropertyValue<>(name, null);
  }

  public PropertyValue<String> getVisibility() {
    PropertyValue<String> value = getProperty("visibility");
    return value.value != null ? value : new PropertyValue<>("visibility", Property.VISIBLE);
  }
}
