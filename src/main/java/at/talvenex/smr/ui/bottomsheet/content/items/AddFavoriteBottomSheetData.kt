package at.talvenex.smr.ui.bottomsheet.content.items

import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.search.ShortCutFavoriteType
import at.talvenex.smr.ui.bottomsheet.behavior.BottomSheetConfiguration
import at.talvenex.smr.ui.bottomsheet.behavior.SnappingPoint

import kotlinx.parcelize.Parcelize

/**
 * BottomSheetData for adding a favorite.
 *
 * @property id Id of the BottomSheet.
 * @property configuration Configuration of the BottomSheet.
 * @property favoriteType Type of the favorite.
 * @property definedLocation Location of the favorite, may be null.
 * @property favoriteMode Mode of the favorite action.
 */
@Parcelize
data class AddFavoriteBottomSheetData(
    override val id: String = ID,
    override val configuration: BottomSheetConfiguration = BottomSheetConfiguration(
        supportedSnappingPoints = setOf(SnappingPoint.FULL),
        defaultSnappingPoint = SnappingPoint.FULL,
        fitToContents = false,
        emptySet(),
    ),
    val favoriteType: ShortCutFavoriteType,
    val definedLocation: DefinedLocation?,
    val favoriteMode: FavoriteMode = FavoriteMode.CREATE
) : BottomSheetData() {

    companion object {
        /**
         * Default for id. Every instance built without an explicit id shares this value, so two
         * add-favorite sheets carry the same id even when their favorite type, location or mode
         * differ.
         */
        const val ID = "add-favorite"
    }
}
