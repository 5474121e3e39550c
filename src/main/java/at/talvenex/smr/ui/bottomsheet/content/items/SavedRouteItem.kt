/*
 * Empty marker interface that groups item types, such as SavedRouteLoadingItem, under one type.
 */
package at.talvenex.smr.ui.bottomsheet.content.items

interface SavedRouteItem
