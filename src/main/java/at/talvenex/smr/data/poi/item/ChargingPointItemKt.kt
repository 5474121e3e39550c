/*
 * Converts API ChargingPoint objects into ChargingPointItem by copying the shared fields one to
 * one.
 */
package at.talvenex.smr.data.poi.item

import at.talvenex.smr.net.api.ChargingPoint

/**
 * Maps each element in order, and an empty list yields an empty list.
 */
internal fun List<ChargingPoint>.mapToChargingPointItems(): List<ChargingPointItem> {
    return this.map {
        ChargingPointItem(
            id = it.id,
            capacityKw = it.capacityKw,
            cost = it.cost,
            plugs = it.plugs,
            vehicles = it.vehicles,
            roaming = it.roaming
        )
    }
}

/**
 * Single-item variant. Like the list mapper, it leaves availability at UNKNOWN and chargingSession
 * at null.
 */
internal fun ChargingPoint.mapToChargingPointItem(): ChargingPointItem {
    return ChargingPointItem(
        id = id,
        capacityKw = capacityKw,
        cost = cost,
        plugs = plugs,
        vehicles = vehicles,
        roaming = roaming
    )
}
