/*
 * Stateless country info list entry; instances carry no data and compare by identity.
 */
package at.talvenex.smr.ui.logic

class CountryInfoLoading: CountryInfoListItem
