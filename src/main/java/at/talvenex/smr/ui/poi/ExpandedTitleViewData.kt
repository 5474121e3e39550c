package at.talvenex.smr.ui.poi

/** A title row inside an expandable detail section. */
data class ExpandedTitleViewData(val title: String)
