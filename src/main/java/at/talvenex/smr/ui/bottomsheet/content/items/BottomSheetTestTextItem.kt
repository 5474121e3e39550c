package at.talvenex.smr.ui.bottomsheet.content.items

/** A plain text row of a bottom sheet list. */
data class BottomSheetTestTextItem(val text: String)
