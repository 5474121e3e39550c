/*
 * A list entry with no fields, told apart from other entries only by its class.
 */
package at.talvenex.smr.ui.poi

class PoiLoginTeaserItem : PoiListItem()
