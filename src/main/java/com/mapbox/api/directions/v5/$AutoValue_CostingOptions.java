/*
 * Holds one immutable set of sixteen optional routing-cost settings (vehicle size and weight,
 * speed limits, motorhome and trailer flags, and several avoid options) and gives CostingOptions
 * its value behaviour. Values are collected by the nested Builder, whose build() hands all sixteen
 * in a fixed order to AutoValue_CostingOptions, which in turn reaches the constructor here. Any
 * field may be null, and the accessors, equals, hashCode and toString all treat null as an
 * ordinary value. The SerializedName annotations on the multi-word accessors carry their
 * snake_case names.
 */
package com.mapbox.api.directions.v5;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Being abstract, this class is never created directly; instances come from Builder.build(), which
 * constructs the concrete AutoValue_CostingOptions subclass.
 */
abstract class $AutoValue_CostingOptions extends CostingOptions {

  private final Double weight;
  private final Double height;
  private final Double width;
  private final Double length;
  private final Integer maxSpeed;
  private final Double speedFactor;
  private final Boolean motorhome;
  private final Boolean trailer;
  private final Boolean avoidMotorways;
  private final Boolean avoidFerry;
  /**
   * The three list fields keep the exact List object the caller supplied, since neither the
   * constructor nor the builder copies it, so changing that list later also changes this object's
   * equals and hashCode results.
   */
  private final List<String> avoidTollCountries;
  private final Boolean avoidTolls;
  private final List<String> avoidVignetteCountries;
  private final Boolean avoidVignettes;
  private final List<String> avoidCountries;
  private final Double maxTunnelLength;

  /**
   * No argument is checked, so null is stored as is for every field; the parameter order here is
   * the contract build() must follow.
   */
  $AutoValue_CostingOptions(
      Double weight,
      Double height,
      Double width,
      Double length,
      Integer maxSpeed,
      Double speedFactor,
      Boolean motorhome,
      Boolean trailer,
      Boolean avoidMotorways,
      Boolean avoidFerry,
      List<String> avoidTollCountries,
      Boolean avoidTolls,
      List<String> avoidVignetteCountries,
      Boolean avoidVignettes,
      List<String> avoidCountries,
      Double maxTunnelLength) {
    this.weight = weight;
    this.height = height;
    this.width = width;
    this.length = length;
    this.maxSpeed = maxSpeed;
    this.speedFactor = speedFactor;
    this.motorhome = motorhome;
    this.trailer = trailer;
    this.avoidMotorways = avoidMotorways;
    this.avoidFerry = avoidFerry;
    this.avoidTollCountries = avoidTollCountries;
    this.avoidTolls = avoidTolls;
    this.avoidVignetteCountries = avoidVignetteCountries;
    this.avoidVignettes = avoidVignettes;
    this.avoidCountries = avoidCountries;
    this.maxTunnelLength = maxTunnelLength;
  }

  /**
   * Each accessor returns the stored value unchanged, giving null for any setting the builder
   * never received.
   */
  @Override
  public Double weight() {
    return weight;
  }

  @Override
  public Double height() {
    return height;
  }

  @Override
  public Double width() {
    return width;
  }

  @Override
  public Double length() {
    return length;
  }

  /**
   * The annotation pairs this accessor with the name max_speed; the other annotated accessors
   * below follow the same snake_case pattern.
   */
  @SerializedName("max_speed")
  @Override
  public Integer maxSpeed() {
    return maxSpeed;
  }

  @SerializedName("speed_factor")
  @Override
  public Double speedFactor() {
    return speedFactor;
  }

  @Override
  public Boolean motorhome() {
    return motorhome;
  }

  @Override
  public Boolean trailer() {
    return trailer;
  }

  @SerializedName("avoid_motorways")
  @Override
  public Boolean avoidMotorways() {
    return avoidMotorways;
  }

  @SerializedName("avoid_ferry")
  @Override
  public Boolean avoidFerry() {
    return avoidFerry;
  }

  @SerializedName("avoid_toll_countries")
  @Override
  public List<String> avoidTollCountries() {
    return avoidTollCountries;
  }

  @SerializedName("avoid_tolls")
  @Override
  public Boolean avoidTolls() {
    return avoidTolls;
  }

  @SerializedName("avoid_vignette_countries")
  @Override
  public List<String> avoidVignetteCountries() {
    return avoidVignetteCountries;
  }

  @SerializedName("avoid_vignettes")
  @Override
  public Boolean avoidVignettes() {
    return avoidVignettes;
  }

  @SerializedName("avoid_countries")
  @Override
  public List<String> avoidCountries() {
    return avoidCountries;
  }

  @SerializedName("max_tunnel_length")
  @Override
  public Double maxTunnelLength() {
    return maxTunnelLength;
  }

  /**
   * Prints every field in declaration order under the label CostingOptions, showing null fields as
   * the text null and lists through their own toString.
   */
  @Override
  public String toString() {
    return "CostingOptions{"
        + "weight=" + weight + ", "
        + "height=" + height + ", "
        + "width=" + width + ", "
        + "length=" + length + ", "
        + "maxSpeed=" + maxSpeed + ", "
        + "speedFactor=" + speedFactor + ", "
        + "motorhome=" + motorhome + ", "
        + "trailer=" + trailer + ", "
        + "avoidMotorways=" + avoidMotorways + ", "
        + "avoidFerry=" + avoidFerry + ", "
        + "avoidTollCountries=" + avoidTollCountries + ", "
        + "avoidTolls=" + avoidTolls + ", "
        + "avoidVignetteCountries=" + avoidVignetteCountries + ", "
        + "avoidVignettes=" + avoidVignettes + ", "
        + "avoidCountries=" + avoidCountries + ", "
        + "maxTunnelLength=" + maxTunnelLength
        + "}";
  }

  /**
   * Matches any CostingOptions, not only this class, and reads the other side through its
   * accessors, so two objects built separately with the same values compare equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CostingOptions) {
      CostingOptions that = (CostingOptions) o;
      // Each clause requires both sides to be null or the values to be equal; Double.equals counts
      // NaN as equal to NaN but 0.0 as different from -0.0, and the list comparisons depend on
      // order, so ["AT","CH"] differs from ["CH","AT"].
      return ((this.weight == null) ? (that.weight() == null) : this.weight.equals(that.weight()))
           && ((this.height == null) ? (that.height() == null) : this.height.equals(that.height()))
           && ((this.width == null) ? (that.width() == null) : this.width.equals(that.width()))
           && ((this.length == null) ? (that.length() == null) : this.length.equals(that.length()))
           && ((this.maxSpeed == null) ? (that.maxSpeed() == null) : this.maxSpeed.equals(that.maxSpeed()))
           && ((this.speedFactor == null) ? (that.speedFactor() == null) : this.speedFactor.equals(that.speedFactor()))
           && ((this.motorhome == null) ? (that.motorhome() == null) : this.motorhome.equals(that.motorhome()))
           && ((this.trailer == null) ? (that.trailer() == null) : this.trailer.equals(that.trailer()))
           && ((this.avoidMotorways == null) ? (that.avoidMotorways() == null) : this.avoidMotorways.equals(that.avoidMotorways()))
           && ((this.avoidFerry == null) ? (that.avoidFerry() == null) : this.avoidFerry.equals(that.avoidFerry()))
           && ((this.avoidTollCountries == null) ? (that.avoidTollCountries() == null) : this.avoidTollCountries.equals(that.avoidTollCountries()))
           && ((this.avoidTolls == null) ? (that.avoidTolls() == null) : this.avoidTolls.equals(that.avoidTolls()))
           && ((this.avoidVignetteCountries == null) ? (that.avoidVignetteCountries() == null) : this.avoidVignetteCountries.equals(that.avoidVignetteCountries()))
           && ((this.avoidVignettes == null) ? (that.avoidVignettes() == null) : this.avoidVignettes.equals(that.avoidVignettes()))
           && ((this.avoidCountries == null) ? (that.avoidCountries() == null) : this.avoidCountries.equals(that.avoidCountries()))
           && ((this.maxTunnelLength == null) ? (that.maxTunnelLength() == null) : this.maxTunnelLength.equals(that.maxTunnelLength()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs in
    // that field's hash, with null adding 0; int overflow simply wraps around.
    int h = 1;
    h *= 1000003;
    // For example, weight 1.0 has Double hash 1072693248, and 1000003 XOR 1072693248 gives
    // 1073693251 because the two numbers share no set bits; with weight null the value stays
    // 1000003.
    h ^= (weight == null) ? 0 : weight.hashCode();
    h *= 1000003;
    h ^= (height == null) ? 0 : height.hashCode();
    h *= 1000003;
    h ^= (width == null) ? 0 : width.hashCode();
    h *= 1000003;
    h ^= (length == null) ? 0 : length.hashCode();
    h *= 1000003;
    h ^= (maxSpeed == null) ? 0 : maxSpeed.hashCode();
    h *= 1000003;
    h ^= (speedFactor == null) ? 0 : speedFactor.hashCode();
    h *= 1000003;
    h ^= (motorhome == null) ? 0 : motorhome.hashCode();
    h *= 1000003;
    h ^= (trailer == null) ? 0 : trailer.hashCode();
    h *= 1000003;
    h ^= (avoidMotorways == null) ? 0 : avoidMotorways.hashCode();
    h *= 1000003;
    h ^= (avoidFerry == null) ? 0 : avoidFerry.hashCode();
    h *= 1000003;
    h ^= (avoidTollCountries == null) ? 0 : avoidTollCountries.hashCode();
    h *= 1000003;
    h ^= (avoidTolls == null) ? 0 : avoidTolls.hashCode();
    h *= 1000003;
    h ^= (avoidVignetteCountries == null) ? 0 : avoidVignetteCountries.hashCode();
    h *= 1000003;
    h ^= (avoidVignettes == null) ? 0 : avoidVignettes.hashCode();
    h *= 1000003;
    h ^= (avoidCountries == null) ? 0 : avoidCountries.hashCode();
    h *= 1000003;
    // The result matches equals because equal field values produce equal hashes, but any
    // reordering of these steps would change every stored hash.
    h ^= (maxTunnelLength == null) ? 0 : maxTunnelLength.hashCode();
    return h;
  }

  /**
   * A mutable holder that gathers the sixteen values one at a time; fields that are never set stay
   * null, and build() may be called repeatedly, each call producing a new instance.
   */
  static class Builder extends CostingOptions.Builder {
    private Double weight;
    private Double height;
    private Double width;
    private Double length;
    private Integer maxSpeed;
    private Double speedFactor;
    private Boolean motorhome;
    private Boolean trailer;
    private Boolean avoidMotorways;
    private Boolean avoidFerry;
    private List<String> avoidTollCountries;
    private Boolean avoidTolls;
    private List<String> avoidVignetteCountries;
    private Boolean avoidVignettes;
    private List<String> avoidCountries;
    private Double maxTunnelLength;

    /**
     * Each setter stores its argument, null included, replacing any earlier value, and returns
     * this so calls can be chained.
     */
    @Override
    public CostingOptions.Builder weight(Double weight) {
      this.weight = weight;
      return this;
    }

    @Override
    public CostingOptions.Builder height(Double height) {
      this.height = height;
      return this;
    }

    @Override
    public CostingOptions.Builder width(Double width) {
      this.width = width;
      return this;
    }

    @Override
    public CostingOptions.Builder length(Double length) {
      this.length = length;
      return this;
    }

    @Override
    public CostingOptions.Builder maxSpeed(Integer maxSpeed) {
      this.maxSpeed = maxSpeed;
      return this;
    }

    @Override
    public CostingOptions.Builder speedFactor(Double speedFactor) {
      this.speedFactor = speedFactor;
      return this;
    }

    @Override
    public CostingOptions.Builder motorhome(Boolean motorhome) {
      this.motorhome = motorhome;
      return this;
    }

    @Override
    public CostingOptions.Builder trailer(Boolean trailer) {
      this.trailer = trailer;
      return this;
    }

    @Override
    public CostingOptions.Builder avoidMotorways(Boolean avoidMotorways) {
      this.avoidMotorways = avoidMotorways;
      return this;
    }

    @Override
    public CostingOptions.Builder avoidFerry(Boolean avoidFerry) {
      this.avoidFerry = avoidFerry;
      return this;
    }

    /**
     * Only a reference to the list is kept, so the list passed here is shared with every object
     * built afterwards.
     */
    @Override
    public CostingOptions.Builder avoidTollCountries(List<String> avoidTollCountries) {
      this.avoidTollCountries = avoidTollCountries;
      return this;
    }

    @Override
    public CostingOptions.Builder avoidTolls(Boolean avoidTolls) {
      this.avoidTolls = avoidTolls;
      return this;
    }

    @Override
    public CostingOptions.Builder avoidVignetteCountries(List<String> avoidVignetteCountries) {
      this.avoidVignetteCountries = avoidVignetteCountries;
      return this;
    }

    @Override
    public CostingOptions.Builder avoidVignettes(Boolean avoidVignettes) {
      this.avoidVignettes = avoidVignettes;
      return this;
    }

    @Override
    public CostingOptions.Builder avoidCountries(List<String> avoidCountries) {
      this.avoidCountries = avoidCountries;
      return this;
    }

    @Override
    public CostingOptions.Builder maxTunnelLength(Double maxTunnelLength) {
      this.maxTunnelLength = maxTunnelLength;
      return this;
    }

    /**
     * Performs no validation and supplies every field, including those left null.
     */
    @Override
    public CostingOptions build() {
      // The arguments must stay in the constructor's parameter order; several neighbours share a
      // type, such as the four Double values weight, height, width and length, so swapping two of
      // them would still compile but store the values in the wrong fields.
      return new AutoValue_CostingOptions(
          this.weight,
          this.height,
          this.width,
          this.length,
          this.maxSpeed,
          this.speedFactor,
          this.motorhome,
          this.trailer,
          this.avoidMotorways,
          this.avoidFerry,
          this.avoidTollCountries,
          this.avoidTolls,
          this.avoidVignetteCountries,
          this.avoidVignettes,
          this.avoidCountries,
          this.maxTunnelLength);
    }
  }

}
