package de.renmeno.mobile.mapcomponent.logic

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.Source
import com.mapbox.mapboxsdk.style.sources.VectorSource

import java.util.Locale

class LocalizationUtil private constructor() {
    companion object {

        /**
         * Value of the default mapbox language
         */
        private val mDefaultMapboxLanguageName = "name"

        /**
         * Map holding mapbox language values for all locales associated to a map tile suffix
         */
        private val mMapboxLanguageNameByLocale: Map<Locale, String> = mapOf(
                Locale.US to "name_en",
                Locale.CANADA_FRENCH to "name_fr",
                Locale.CANADA to "name_en",
                Locale.CHINA to "name_zh-Hans",
                Locale.PRC to "name_zh-Hans",
                Locale.UK to "name_en",
                Locale.GERMANY to "name_de",
                Locale.FRANCE to "name_fr")

        /**
         * Reads the mapbox language name for the given locale
         *
         * @param locale The locale which will be used for quering the mapbox language
         *
         * @return The mapbox language for the given locale, or the default mapbox language
         */
        fun getMapboxLanguageNameForLocale(locale: Locale): String {
            // The lookup needs the exact language and country. Locale("de") or de_AT falls back to
            // "name".
            return mMapboxLanguageNameByLocale[locale] ?: mDefaultMapboxLanguageName
        }

        /**
         * Sets application language for map to device default language
         */
        fun setMapLanguageToDeviceDefault(mapboxMap: MapboxMap) {
            setMapLanguage(mapboxMap, getMapboxLanguageNameForLocale(Locale.getDefault()))
        }

        /**
         * Sets application language for map
         */
        fun setMapLanguage(mapboxMap: MapboxMap, mapboxLanguageName: String) {
            for (singleSource in mapboxMap.sources) {
                if (!sourceIsFromMapbox(singleSource))
                    continue

                // This matches a brace-wrapped token starting with "name". The lazy match stops at
                // the first "}", so "{name_en} {ref}" becomes "{name_de} {ref}".
                val regexCompiled = "[{]((name).*?)[}]".toRegex()
                val languageTagWrapped = "{$mapboxLanguageName}"

                for (singleLayer in mapboxMap.layers) {
                    if (layerHasAdjustableTextField(singleLayer)) {
                        val symbolLayer = singleLayer as SymbolLayer
                        val textField = symbolLayer.textField.value
                        // "{abbr}" passes this check, but the regex only rewrites name tokens, so
                        // abbr stays unchanged.
                        if (textField != null && (textField.contains("{name") || textField.contains("{abbr}"))) {
                            symbolLayer.setProperties(PropertyFactory.textField(textField.replace(regexCompiled, languageTagWrapped)))
                        }
                    }
                }
                // The layers are rewritten once, for the first qualifying Mapbox source only. If
                // no source qualifies, no layer changes.
                break
            }
        }

        private fun sourceIsFromMapbox(singleSource: Source?): Boolean {
            if (singleSource is VectorSource) {
                singleSource.url?.let {
                    if(it.substring(0, 9) == "mapbox://") {
                        return (it.contains("mapbox.mapbox-streets-v7") || it.contains("mapbox.mapbox-streets-v6"))
                    }
                }
            }

            return false
        }

        /**
         * Only symbol layers with a non-empty text field qualify.
         */
        private fun layerHasAdjustableTextField(singleLayer: Layer?): Boolean {
            return singleLayer is SymbolLayer
                    && singleLayer.textField != null
                    && singleLayer.textField.value != null
                    && singleLayer.textField.value!!.length != 0
        }

    }
}
