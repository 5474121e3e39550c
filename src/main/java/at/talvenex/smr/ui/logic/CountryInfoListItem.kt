/*
 * Shared marker type for the entries of the country info list.
 */
package at.talvenex.smr.ui.logic

interface CountryInfoListItem
