/*
 * Decides when a POI category still needs its liability notice, stores acceptance through the
 * liability repository and publishes the selected categories that carry liability information. In
 * e-power standalone mode no notice is requested and the published set is empty.
 */
package at.talvenex.smr.ui.logic.options

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import at.talvenex.smr.data.options.LiabilityRepository
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.ui.base.BaseViewModel
import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory

class LiabilityViewModel(
    private val liabilityRepository: LiabilityRepository,
    private val settingsRepository: SettingsRepository
) : BaseViewModel() {

    private val mutableLiabilityCategoriesSelected = MutableLiveData<Set<PoiCategory>>()
    val liabilityCategoriesSelected: LiveData<Set<PoiCategory>> = mutableLiabilityCategoriesSelected

    fun acceptLiability(category: PoiCategory) {
        liabilityRepository.setLiabilityAcceptance(category)
    }

    private fun isLiabilityAccepted(poiCategory: PoiCategory) =
        liabilityRepository.isLiabilityAccepted(poiCategory)

    /**
     * Returns the first unaccepted category needing a notice, in the set's iteration order; null
     * for an empty set, when every such category is accepted, or in standalone mode.
     */
    fun needToShowLiabilityForACategory(categories: Set<PoiCategory>): PoiCategory? =
        categories.find { category ->
            category.hasToShowLiabilityInformation() && !isLiabilityAccepted(category)
                    && !settingsRepository.isEPowerStandalone()
        }

    fun updateSelectedCategories(categories: Set<PoiCategory>) {
        // Selecting only a category without liability information publishes an empty set.
        mutableLiabilityCategoriesSelected.value = if (settingsRepository.isEPowerStandalone()) {
            setOf()
        } else {
            categories.filter { category ->
                category.hasToShowLiabilityInformation()
            }.toSet()
        }
    }

}
