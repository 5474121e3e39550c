/*
 * Points the map at the region inside a bounding box.
 */
package at.talvenex.smr.data.map

import de.renmeno.mobile.mapcomponent.Bbox

data class RegionFocus(val bbox: Bbox) : MapFocus
