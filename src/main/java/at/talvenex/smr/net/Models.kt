/*
 * Backend strings for the location types, passed as LocationType.text; its @Json names repeat
 * these literals, so both must change together.
 */
package at.talvenex.smr.net

//// Backend keys of the location types

// geo keys
const val GEO_CENTER_KEY = "GEO_CENTER"
const val GEO_STREET_KEY = "GEO_STREET"
const val GEO_POI_KEY = "GEO_POI"

// POI keys
const val AIRPORT_KEY = "POI_AIRPORT"
const val BUS_STATION_KEY = "POI_BUSSTATION"
const val TRAIN_STATION_KEY = "POI_TRAINSTATION"
const val SHIP_KEY = "POI_SHIP"
const val PARKING_KEY = "POI_PARKING"
/**
 * The key string does not follow the constant's name.
 */
const val TALVENEX_KEY = "POI_OEAMTCBASE"
const val ROADHOUSE_KEY = "POI_ROADHOUSE"
const val PASSROAD_KEY = "POI_PASSROAD"

// further keys
const val GEO_REGION_KEY = "GEO_REGION"
const val POI_KEY = "POI_GENERAL"
const val GEO_ADDRESS_KEY = "GEO_ADDRESS"
