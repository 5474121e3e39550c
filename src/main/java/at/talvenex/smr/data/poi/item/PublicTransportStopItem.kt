/*
 * Lets a stop be identified by its string id.
 */
package at.talvenex.smr.data.poi.item

interface PublicTransportStopItem {
    val id: String
}
