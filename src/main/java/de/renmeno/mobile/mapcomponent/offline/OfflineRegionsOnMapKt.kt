/*
 * Identifiers the offline-region code uses for its GeoJSON source and its fill and outline layers.
 */
@file:JvmName("OfflineRegionsOnMapKt")

package de.renmeno.mobile.mapcomponent.offline

internal const val SOURCE_IDENTIFIER = "adac-map-offline-region-source"
internal const val FILL_LAYER_IDENTIFIER = "adac-map-offline-region-fill-layer"
internal const val OUTLINE_LAYER_IDENTIFIER = "adac-map-offline-region-outline-layer"
