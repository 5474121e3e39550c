// The AutoValue base of RoutePoly: fields, accessors, equals, hashCode and toString.
package com.mapbox.api.directions.v5.models;

abstract class $AutoValue_RoutePoly extends RoutePoly {

  private final String id;
  private final String name;

  $AutoValue_RoutePoly(
      String id,
      String name) {
    // Stores both values as given, and either may be null.
    this.id = id;
    this.name = name;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Any RoutePoly is accepted, with its values read through accessors.
    if (!(o instanceof RoutePoly)) return false;
    RoutePoly that = (RoutePoly) o;
    // Objects.equals treats two nulls as equal, so two polys with null id and null name compare
    // equal.
    return java.util.Objects.equals(id, that.id())
        && java.util.Objects.equals(name, that.name());
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(id, name);
  }

  @Override
  public String toString() {
    // Prints, for example, RoutePoly{id=null, name=null} when both fields are unset.
    return "RoutePoly{" + "id=" + id + ", "
        + "name=" + name + "}";
  }
}
