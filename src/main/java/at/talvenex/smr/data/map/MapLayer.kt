/*
 * Picks the map style for a layer. Each layer subclass reads the shared mutable mapLayerOptions on
 * every access, so setting trafficEnabled switches the style at once; for example, a
 * NightModeMapLayer with traffic enabled yields NIGHT_TRAFFIC.
 */
package at.talvenex.smr.data.map

import at.talvenex.smr.ui.shared.MapStyle

sealed class MapLayer {
    var mapLayerOptions: MapLayerOptions = MapLayerOptions()

    abstract val mapStyle: MapStyle

    class ClassicMapLayer : MapLayer() {
        override val mapStyle: MapStyle
            get() = if (mapLayerOptions.trafficEnabled) MapStyle.CLASSIC_TRAFFIC else MapStyle.CLASSIC
    }

    class HighContrastMapLayer : MapLayer() {
        override val mapStyle: MapStyle
            get() = if (mapLayerOptions.trafficEnabled) MapStyle.HIGH_CONTRAST_TRAFFIC else MapStyle.HIGH_CONTRAST
    }

    class NightModeMapLayer : MapLayer() {
        override val mapStyle: MapStyle
            get() = if (mapLayerOptions.trafficEnabled) MapStyle.NIGHT_TRAFFIC else MapStyle.NIGHT
    }

}
