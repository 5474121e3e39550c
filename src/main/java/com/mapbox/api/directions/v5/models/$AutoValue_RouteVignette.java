// The AutoValue base of RouteVignette: fields, accessors, equals, hashCode and toString.
package com.mapbox.api.directions.v5.models;

abstract class $AutoValue_RouteVignette extends RouteVignette {

  private final double length;
  private final String countryCode;

  $AutoValue_RouteVignette(
      double length,
      String countryCode) {
    // Stores the values as given; length is not range-checked and countryCode may be null.
    this.length = length;
    this.countryCode = countryCode;
  }

  @Override
  public double length() {
    return length;
  }

  @Override
  public String countryCode() {
    return countryCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RouteVignette)) return false;
    RouteVignette that = (RouteVignette) o;
    // length compares with ==, and countryCode with Objects.equals, so a null country code matches
    // only another null.
    return length == that.length()
        && java.util.Objects.equals(countryCode, that.countryCode());
  }

  @Override
  public int hashCode() {
    // Hashes exactly the two fields that equals reads, in constructor order.
    return java.util.Objects.hash(length, countryCode);
  }

  @Override
  public String toString() {
    // Prints, for example, RouteVignette{length=12.5, countryCode=AT}.
    return "RouteVignette{" + "length=" + length + ", "
        + "countryCode=" + countryCode + "}";
  }
}
