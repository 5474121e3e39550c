/*
 * The two states a collapsible web view section can be in.
 */
package at.talvenex.smr.ui.shared.expandablewebview

enum class ExpandableViewState {
    EXPANDED,
    COLLAPSED
}
