/*
 * Keeps the accepted categories in memory, loaded once at construction from a preference string
 * set in which each category is stored as its Moshi JSON encoding. Adding a category persists the
 * enlarged set first, then replaces the in-memory copy. Repeated adds are harmless because the
 * data is a set.
 */
package at.talvenex.smr.data.options

import at.talvenex.smr.ui.bottomsheet.content.items.PoiCategory
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import com.squareup.moshi.Moshi

class LiabilityRepositoryImpl(
    private val sharedPreferences: PrefDelegate,
    private val moshi: Moshi,
): LiabilityRepository {
    private val categoryAdapter = moshi.adapter(PoiCategory::class.java)

    /**
     * This runs during construction and uses categoryAdapter, so it must stay declared after that
     * property.
     */
    private var acceptedCategories: Set<PoiCategory> = loadFromSharedPrefs()

    override fun isLiabilityAccepted(category: PoiCategory): Boolean {
        return acceptedCategories.contains(category)
    }

    override fun setLiabilityAcceptance(category: PoiCategory) {
        val newSet = acceptedCategories.toMutableSet().apply { add(category) }
        sharedPreferences.saveSet(
            ACCEPTED_LIABILITY_PREF_KEY,
            newSet.mapNotNull { categoryAdapter.toJson(it) }.toSet()
        )
        acceptedCategories = newSet
    }

    private fun loadFromSharedPrefs(): Set<PoiCategory> {
        // A missing preference yields an empty set, and entries that decode to null are dropped.
        return sharedPreferences.getSet(ACCEPTED_LIABILITY_PREF_KEY)?.mapNotNull { stringItem ->
            categoryAdapter.fromJson(stringItem)
        }?.toSet() ?: emptySet()
    }

    companion object {
        private const val ACCEPTED_LIABILITY_PREF_KEY = "accepted_liabilities"
    }
}
