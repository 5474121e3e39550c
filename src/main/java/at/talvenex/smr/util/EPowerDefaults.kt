/*
 * Holds a deeplink scheme kept apart from the one defined in Constants.
 */
package at.talvenex.smr.util

object EPowerDefaults {
    const val DEEPLINK_SCHEME = "epower"
}
