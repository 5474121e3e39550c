/*
 * Pairs a transportation mode setting with selectable and deselectable flags, both true by
 * default.
 */
package at.talvenex.smr.ui.logic.options.route

import at.talvenex.smr.data.transportation.TransportationModeSetting

data class TransportationModeSettingItem(val setting: TransportationModeSetting, val canBeDeselected:Boolean = true, val canBeSelected:Boolean = true)
