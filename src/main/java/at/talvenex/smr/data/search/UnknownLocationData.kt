/*
 * Marker interface that adds nothing to LocationData, so code can tell these locations apart by
 * type.
 */
package at.talvenex.smr.data.search

import at.talvenex.smr.ui.bottomsheet.content.items.LocationData

interface UnknownLocationData : LocationData
