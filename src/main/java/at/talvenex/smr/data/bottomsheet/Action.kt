/*
 * Enumerates the actions that can be forwarded to the displayed bottom sheet.
 */
package at.talvenex.smr.data.bottomsheet

enum class Action {
    SEARCH_HERE,
}
