/*
 * A marker list item with no data, returned by toSearchMode when onlyTrafficFlow is true.
 */
package at.talvenex.smr.ui.poi

class PoiEmptyStateTrafficFlowViewData : PoiListItem()
