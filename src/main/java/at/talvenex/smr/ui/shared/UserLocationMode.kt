/*
 * Maps stored integers to location modes.
 */
package at.talvenex.smr.ui.shared

enum class UserLocationMode {
    NEVER, SINGLE, LIVE;
    companion object {
        fun fromInt(value: Int): UserLocationMode {
            val values = values()
            // Wraps around, so 4 % 3 = 1 gives SINGLE.
            return values[value % values.size]
        }
    }
}
