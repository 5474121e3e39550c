/*
 * Pairs a single route turn with the transportation mode it belongs to, as one parcelable
 * turn-by-turn list item.
 */
package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

import android.os.Parcelable

import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.model.RouteTurn

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code, so both properties must be types it can write into a
 * Parcel.
 */
@Parcelize
data class TurnByTurnRouteItem(
    val routeTurn: RouteTurn,
    val transportMode: TransportationMode
) : Parcelable
