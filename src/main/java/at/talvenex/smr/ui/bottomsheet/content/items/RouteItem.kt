/*
 * Common type for route list entries, each Parcelable and carrying an internalId.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

import android.os.Parcelable

interface RouteItem: Parcelable {
    val internalId: String
}
