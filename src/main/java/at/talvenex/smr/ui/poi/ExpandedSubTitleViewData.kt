/*
 * Holds the single non-null subtitle string for an expanded section.
 */
package at.talvenex.smr.ui.poi

class ExpandedSubTitleViewData(val subtitle: String)
