// The AutoValue base of RoutingHint: fields, accessors, equals, hashCode and toString.
package com.mapbox.api.directions.v5.models;

/**
 * Every field may be null, since the constructor and accessors never check, and equals, hashCode
 * and toString all handle nulls.
 */
abstract class $AutoValue_RoutingHint extends RoutingHint {

  private final String hint;
  private final java.util.List<String> streetNames;
  private final String countryCode;
  private final String sectionToll;

  /**
   * Stores each value as given, without null checks or copying, so a caller that later changes its
   * streetNames list also changes what streetNames(), equals and hashCode see.
   */
  $AutoValue_RoutingHint(
      String hint,
      java.util.List<String> streetNames,
      String countryCode,
      String sectionToll) {
    this.hint = hint;
    this.streetNames = streetNames;
    this.countryCode = countryCode;
    this.sectionToll = sectionToll;
  }

  @Override
  public String hint() {
    return hint;
  }

  @Override
  public java.util.List<String> streetNames() {
    return streetNames;
  }

  @Override
  public String countryCode() {
    return countryCode;
  }

  @Override
  public String sectionToll() {
    return sectionToll;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Accepts any RoutingHint, not just this class, and reads the other side through its
    // accessors, so another RoutingHint subclass with the same four values counts as equal.
    if (!(o instanceof RoutingHint)) return false;
    RoutingHint that = (RoutingHint) o;
    // Objects.equals treats two nulls as equal, and streetNames is compared as a List, element by
    // element in order.
    return java.util.Objects.equals(hint, that.hint())
        && java.util.Objects.equals(streetNames, that.streetNames())
        && java.util.Objects.equals(countryCode, that.countryCode())
        && java.util.Objects.equals(sectionToll, that.sectionToll());
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal hints give equal hash codes; a
    // null field adds 0.
    return java.util.Objects.hash(hint, streetNames, countryCode, sectionToll);
  }

  @Override
  public String toString() {
    // Null fields print as "null" and the list prints through its own toString, e.g.
    // streetNames=[A, B].
    return "RoutingHint{" + "hint=" + hint + ", "
        + "streetNames=" + streetNames + ", "
        + "countryCode=" + countryCode + ", "
        + "sectionToll=" + sectionToll + "}";
  }
}
