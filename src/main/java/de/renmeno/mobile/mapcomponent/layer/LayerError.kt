/*
 * Kinds of failure carried by LayerErrorException, covering layers, data sources, features, images
 * and GeoJSON.
 */
package de.renmeno.mobile.mapcomponent.layer

enum class LayerError {
    DATA_SOURCE_ALREADY_ADDED,
    DATA_SOURCE_ALREADY_EXISTS,
    DATA_SOURCE_IS_IN_USE,
    FEATURE_ALREADY_ADDED,
    IMAGE_NOT_FOUND,
    INVALID_GEO_JSON,
    INVALID_LAYER_JSON,
    LAYER_ALREADY_ADDED,
    LAYER_ALREADY_EXISTS,
    INVALID_SOURCE_JSON
}
