package com.mapbox.api.directions.v5;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Options for adjusting the costing logic of a route request to better suit your access
 * requirements.
 */
public abstract class CostingOptions {

  /**
   * Each accessor may return null, meaning the option was never set. Callers must check before
   * unboxing.
   */
  public abstract Double weight();

  public abstract Double height();

  public abstract Double width();

  public abstract Double length();

  @SerializedName("max_speed")
  public abstract Integer maxSpeed();

  @SerializedName("speed_factor")
  public abstract Double speedFactor();

  public abstract Boolean motorhome();

  public abstract Boolean trailer();

  @SerializedName("avoid_motorways")
  public abstract Boolean avoidMotorways();

  @SerializedName("avoid_ferry")
  public abstract Boolean avoidFerry();

  @SerializedName("avoid_toll_countries")
  public abstract List<String> avoidTollCountries();

  @SerializedName("avoid_tolls")
  public abstract Boolean avoidTolls();

  @SerializedName("avoid_vignette_countries")
  public abstract List<String> avoidVignetteCountries();

  @SerializedName("avoid_vignettes")
  public abstract Boolean avoidVignettes();

  @SerializedName("avoid_countries")
  public abstract List<String> avoidCountries();

  @SerializedName("max_tunnel_length")
  public abstract Double maxTunnelLength();

  /**
   * Builds a new instance of a {@code CostingOptions} object by passing in a JSON string which
   * should have a structure identical to the format CostingOptions objects get serialized to.
   *
   * @param json a JSON string representation of a {@code CostingOptions} object
   * @return a {@code CostingOptions} built from the JSON passed in to the method
   */
  public static CostingOptions fromJson(String json) {
    // A new Gson is built on each call, with only this factory registered. Invalid JSON makes Gson
    // throw, and a JSON null gives back null.
    GsonBuilder gson = new GsonBuilder();
    gson.registerTypeAdapterFactory(CostingOptionsAdapterFactory.create());
    Gson createdGson = gson.create();
    // Because toJson leaves out unset fields and read treats missing keys as null, a round trip
    // keeps every field as it was.
    return createdGson.fromJson(json, CostingOptions.class);
  }

  /**
   * Create a new {@link Builder} object.
   *
   * @return a {@link Builder} object for constructing this object
   */
  public static CostingOptions.Builder builder() {
    // Each call returns a fresh builder, and builders share no state.
    return new $AutoValue_CostingOptions.Builder();
  }

  /**
   * Convert the current {@link CostingOptions} to a JSON string.
   *
   * @return a JSON string which represents this {@link CostingOptions}
   */
  public final String toJson() {
    // A new Gson is built on each call, without null serialization, so unset fields are not
    // written.
    GsonBuilder gson = new GsonBuilder();
    gson.registerTypeAdapterFactory(CostingOptionsAdapterFactory.create());
    Gson createdGson = gson.create();
    // The declared type CostingOptions.class is what the factory is asked about, not the runtime
    // subclass.
    return createdGson.toJson(this, CostingOptions.class);
  }

  /**
   * This TypeAdapter serializes and deserializes the CostingOptions object.
   *
   * @param gson the built Gson object
   * @return type adapter
   */
  public static TypeAdapter<CostingOptions> typeAdapter(Gson gson) {
    // Each call creates a new adapter. It keeps the given Gson for its value adapters and fills
    // its caches on first use.
    return new AutoValue_CostingOptions.GsonTypeAdapter(gson);
  }

  /**
   * Builder for CostingOptions. Each setter accepts a boxed value, and every field can be left
   * unset.
   */
  public abstract static class Builder {

    /**
     * The weight of the vehicle the route is being calculated for.
     *
     * @param weight double value for route calculation
     * @return this builder for chaining options together
     */
    public abstract Builder weight(Double weight);

    /**
     * The height of the vehicle the route is being calculated for.
     *
     * @param height double value for route calculation
     * @return this builder for chaining options together
     */
    public abstract Builder height(Double height);

    /**
     * The width of the vehicle the route is being calculated for.
     *
     * @param width double value for route calculation
     * @return this builder for chaining options together
     */
    public abstract Builder width(Double width);

    /**
     * The length of the vehicle the route is being calculated for.
     *
     * @param length double value for route calculation
     * @return this builder for chaining options together
     */
    public abstract Builder length(Double length);

    /**
     * The maximum allowable speed for the route.
     *
     * @param maxSpeed int value for route calculation
     * @return this builder for chaining options together
     */
    public abstract Builder maxSpeed(Integer maxSpeed);

    /**
     * The speed factor applied to all road classifications.
     *
     * @param speedFactor double value for route calculation
     * @return this builder for chaining options together
     */
    public abstract Builder speedFactor(Double speedFactor);

    /**
     * Whether or not the route should be calculated as a motorhome.
     *
     * @param motorhome boolean true for motorhome, false for motor vehicle
     * @return this builder for chaining options together
     */
    public abstract Builder motorhome(Boolean motorhome);

    /**
     * Whether or not the route should be calculated for a vehicle with a trailer.
     *
     * @param trailer boolean
     * @return this builder for chaining options together
     */
    public abstract Builder trailer(Boolean trailer);

    /**
     * Whether to avoid motorways when calculating the route.
     *
     * @param avoidMotorways boolean true for not using motorways in solution, false for allowing them
     * @return this builder for chaining options together
     */
    public abstract Builder avoidMotorways(Boolean avoidMotorways);

    /**
     * Whether to avoid ferries when calculating the route.
     *
     * @param avoidFerry boolean true for not using ferries, false for allowing them
     * @return this builder for chaining options together
     */
    public abstract Builder avoidFerry(Boolean avoidFerry);

    /**
     * Country or countries whose toll roads should be avoided.
     *
     * @param avoidTollCountries list of type String
     * @return this builder for chaining options together
     */
    public abstract Builder avoidTollCountries(List<String> avoidTollCountries);

    /**
     * Whether to avoid roads which require tolls.
     *
     * @param avoidTolls boolean
     * @return this builder for chaining options together
     */
    public abstract Builder avoidTolls(Boolean avoidTolls);

    /**
     * Country or countries whose vignette roads should be avoided.
     *
     * @param avoidVignetteCountries list of type String
     * @return this builder for chaining options together
     */
    public abstract Builder avoidVignetteCountries(List<String> avoidVignetteCountries);

    /**
     * Whether to avoid roads which require a vignette.
     *
     * @param avoidVignettes boolean
     * @return this builder for chaining options together
     */
    public abstract Builder avoidVignettes(Boolean avoidVignettes);

    /**
     * Country or countries the route should avoid.
     *
     * @param avoidCountries list of type String
     * @return this builder for chaining options together
     */
    public abstract Builder avoidCountries(List<String> avoidCountries);

    /**
     * The max tunnel length for the vehicle the route is being calculated for.
     *
     * @param maxTunnelLength double
     * @return this builder for chaining options together
     */
    public abstract Builder maxTunnelLength(Double maxTunnelLength);

    /**
     * Build CostingOptions with all the options provided to the builder.
     *
     * @return built CostingOptions
     */
    public abstract CostingOptions build();

  }
}
