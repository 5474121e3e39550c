package at.talvenex.smr.ui.bottomsheet.content.fragments.routedetail

/**
 * @property [collapsed] if true the corresponding section is collapsed
 */
data class CountryInfoDetailCollapsedPayload(val collapsed: Boolean)
