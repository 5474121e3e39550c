/*
 * Commands that show or hide buttons, start or stop an animation, and show or hide a liability
 * view for given POI categories.
 */
package at.talvenex.smr.ui.bottomsheet.content

import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory

interface UiElementInterface {

    fun startTrafficReportAnimation(start: Boolean)
    fun showTrafficReportButton(visible: Boolean)

    fun showRouteButton(show: Boolean)

    fun showLiabilityView(liabilityCategories: Set<PoiCategory>)

    fun hideLiabilityView()

    fun showSearchHereButton(show: Boolean)

    fun showQrButton(show: Boolean)
}
