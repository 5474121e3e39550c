/*
 * Moshi adapter that stores a MapLayer as one of the three string keys in the companion object and
 * reads it back. Each read creates a new layer instance.
 */
package at.talvenex.smr.net.adapters

import at.talvenex.smr.data.map.MapLayer
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class MapLayerAdapter {
    @ToJson
    fun toJson(mapLayer: MapLayer): String {
        // The when has no else branch, so it compiles only while it covers every MapLayer subtype.
        return when (mapLayer) {
            is MapLayer.ClassicMapLayer -> CLASSIC_KEY
            is MapLayer.HighContrastMapLayer -> HIGH_CONTRAST_KEY
            is MapLayer.NightModeMapLayer -> NIGHT_KEY
        }
    }

    @FromJson
    fun fromJson(type: String): MapLayer {
        // Matching is exact and case-sensitive: "classic", "Night" and any unknown key all give
        // ClassicMapLayer.
        return when (type) {
            HIGH_CONTRAST_KEY -> MapLayer.HighContrastMapLayer()
            NIGHT_KEY -> MapLayer.NightModeMapLayer()
            else -> MapLayer.ClassicMapLayer()
        }
    }

    companion object {
        private const val CLASSIC_KEY = "classic"
        private const val HIGH_CONTRAST_KEY = "high_contrast"
        private const val NIGHT_KEY = "night"
    }
}
