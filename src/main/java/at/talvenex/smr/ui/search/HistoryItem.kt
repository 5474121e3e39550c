/*
 * A marker type shared by history list entries; it declares no members.
 */
package at.talvenex.smr.ui.search

interface HistoryItem
