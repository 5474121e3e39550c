/*
 * Decides whether a POI category should get the price info hint, combining the stored setting with
 * an in-memory flag, so the hint comes up at most once per view model lifetime.
 */
package at.talvenex.smr.ui.logic.fuel

import at.talvenex.smr.ui.base.BaseViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository

class PriceInfoViewModel(
    private val settingsRepository: SmrSettingsRepository
) : BaseViewModel() {

    private var showPriceInfoThisSession = true

    private fun showPriceInfo(): Boolean =
        settingsRepository.showPriceInfo() && showPriceInfoThisSession

    fun showPriceInfo(enable: Boolean) {
        settingsRepository.showPriceInfo(enable)
    }

    fun needToShowPriceInfoForCategory(categories: Set<PoiCategory>): PoiCategory? =
        categories.find { category ->
            category.hasToShowPriceInfo() && showPriceInfo()
        }
            .also {
                // After a match, the flag makes the private check false, so later calls return
                // null even while the stored setting stays enabled.
                if (it != null) {
                    showPriceInfoThisSession = false
                }
            }

}
