/*
 * Holds one separator's height, which is null when none is given.
 */
package at.talvenex.smr.ui.poi

class ExpandedSeparator(val separatorHeight: Int? = null)
