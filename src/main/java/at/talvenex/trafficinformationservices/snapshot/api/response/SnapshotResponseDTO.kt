/*
 * Snapshot result with the route linestring, duration and distance; lastModified may be null.
 */
package at.talvenex.trafficinformationservices.snapshot.api.response

data class SnapshotResponseDTO(
  val application: String,
  val lastModified: String?,
  val linestring: SnapshotLinestringResponseDTO,
  val duration: Double,
  val distance: Double
)
