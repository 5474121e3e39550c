/*
 * Named sheet positions, each mapped to its own CustomBottomSheetBehavior state constant.
 * fromState does the reverse lookup and returns null for any state that none of the four maps to.
 */
package at.talvenex.smr.ui.bottomsheet.behavior

enum class SnappingPoint {
    FULL,
    HALF,
    COLLAPSED,
    HIDDEN;

    fun asState() = when(this) {
        FULL -> CustomBottomSheetBehavior.STATE_EXPANDED
        HALF -> CustomBottomSheetBehavior.STATE_HALF_EXPANDED
        COLLAPSED -> CustomBottomSheetBehavior.STATE_COLLAPSED
        HIDDEN -> CustomBottomSheetBehavior.STATE_HIDDEN
    }

    companion object {
        fun fromState(state: Int) : SnappingPoint? {
            return values().find { it.asState() == state }
        }
    }
}
