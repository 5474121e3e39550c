/*
 * Pairs a format label with the parsed route geometry, which may be absent.
 */
package at.talvenex.trafficinformationservices.snapshot.api.response

import at.talvenex.trafficinformationservices.snapshot.api.adapters.WktLocations

data class SnapshotLinestringResponseDTO(
  val format: String,
  val data: WktLocations?
)
