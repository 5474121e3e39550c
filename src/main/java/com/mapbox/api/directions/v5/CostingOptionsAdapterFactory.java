package com.mapbox.api.directions.v5;

import com.google.gson.TypeAdapterFactory;

/**
 * Entry point that lets Gson serialize and deserialize CostingOptions.
 */
public abstract class CostingOptionsAdapterFactory implements TypeAdapterFactory {

  /**
   * A factory which creates a {@link CostingOptions} adapter to make {@link CostingOptions}
   * serializable and deserializable by GSON.
   *
   * @return a {@link TypeAdapterFactory} object for CostingOptions deserialization
   */
  public static TypeAdapterFactory create() {
    // Each call returns a new factory. fromJson and toJson register one on every Gson they build.
    return new AutoValueGson_CostingOptionsAdapterFactory();
  }
}
