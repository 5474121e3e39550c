/*
 * Maps an availability state to a color resource; any state except AVAILABLE and OCCUPIED gets the
 * default icon color.
 */
@file:JvmName("PoiServiceKt")

package at.talvenex.smr.net.api

import at.talvenex.smr.R

fun AvailabilityType.color() = when (this) {
    AvailabilityType.AVAILABLE -> R.color.charging_available_green
    AvailabilityType.OCCUPIED -> R.color.typography_tertiary
    else -> R.color.icon_on_bg_primary
}
