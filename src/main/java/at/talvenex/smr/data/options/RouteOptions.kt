/*
 * Route options for one transportation mode that can be passed as a Parcelable and turned into URL
 * parameters.
 */
package at.talvenex.smr.data.options

import android.os.Parcelable

import at.talvenex.smr.data.transportation.TransportationMode

interface RouteOptions : Parcelable {

    val transportationMode: TransportationMode

    fun toUrlParam(): Map<String, String>

}
