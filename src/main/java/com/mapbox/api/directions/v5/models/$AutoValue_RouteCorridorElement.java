// The AutoValue base of RouteCorridorElement: fields, accessors, equals, hashCode and toString.
package com.mapbox.api.directions.v5.models;

abstract class $AutoValue_RouteCorridorElement extends RouteCorridorElement {

  private final String category;
  private final String id;
  private final String name;
  /**
   * This is the nested Location value; equals and hashCode delegate to its own equals and
   * hashCode.
   */
  private final RouteCorridorElement.Location rawLocation;
  private final double time;
  private final double distance;
  private final int shapeIndex;
  /**
   * The map is kept as passed, not copied, so later changes by the caller show through tags() and
   * alter equals and hashCode.
   */
  private final java.util.Map<String, String> tags;

  /**
   * Nothing is validated here; any reference argument may be null.
   */
  $AutoValue_RouteCorridorElement(
      String category,
      String id,
      String name,
      RouteCorridorElement.Location rawLocation,
      double time,
      double distance,
      int shapeIndex,
      java.util.Map<String, String> tags) {
    this.category = category;
    this.id = id;
    this.name = name;
    this.rawLocation = rawLocation;
    this.time = time;
    this.distance = distance;
    this.shapeIndex = shapeIndex;
    this.tags = tags;
  }

  @Override
  public String category() {
    return category;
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
  public RouteCorridorElement.Location rawLocation() {
    return rawLocation;
  }

  @Override
  public double time() {
    return time;
  }

  @Override
  public double distance() {
    return distance;
  }

  @Override
  public int shapeIndex() {
    return shapeIndex;
  }

  @Override
  public java.util.Map<String, String> tags() {
    return tags;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Any RouteCorridorElement counts, whatever its class, since the other side's values are read
    // through accessors.
    if (!(o instanceof RouteCorridorElement)) return false;
    RouteCorridorElement that = (RouteCorridorElement) o;
    // Reference fields use Objects.equals, so null matches null. time, distance and shapeIndex
    // need exact == equality.
    return java.util.Objects.equals(category, that.category())
        && java.util.Objects.equals(id, that.id())
        && java.util.Objects.equals(name, that.name())
        && java.util.Objects.equals(rawLocation, that.rawLocation())
        && time == that.time()
        && distance == that.distance()
        && shapeIndex == that.shapeIndex()
        && java.util.Objects.equals(tags, that.tags());
  }

  @Override
  public int hashCode() {
    // Objects.hash boxes the primitives and combines all eight fields in declaration order, the
    // same fields that equals reads.
    return java.util.Objects.hash(category, id, name, rawLocation, time, distance, shapeIndex, tags);
  }

  @Override
  public String toString() {
    // Every field is printed in declaration order; a null tags map prints as tags=null and an
    // empty one as tags={}.
    return "RouteCorridorElement{" + "category=" + category + ", "
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "rawLocation=" + rawLocation + ", "
        + "time=" + time + ", "
        + "distance=" + distance + ", "
        + "shapeIndex=" + shapeIndex + ", "
        + "tags=" + tags + "}";
  }
}
