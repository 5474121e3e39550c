package de.renmeno.mobile.mapcomponent.layer

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * This class represents a feature with a set of [properties].
 *
 * Instances can be created using the factories in [ClientFeature].
 */
open class Feature internal constructor() {
    companion object {
        /**
         * A missing feature or missing properties give an empty LinkedHashMap, never null.
         */
        internal fun convertProperties(feature: MapboxFeature?): MutableMap<String, Any> =
            (feature?.properties()?.let {
                val gson = Gson()
                val mapType = object : TypeToken<Map<String, Any>>() {}.type
                // Gson reads JSON numbers as Double, so an integer property 3 reads back as 3.0.
                gson.fromJson<MutableMap<String, Any>>(it, mapType)
            } ?: LinkedHashMap())
    }

    /**
     * The properties of this feature.
     */
    open val properties: Map<String, Any> get() = mapOf()
}
