package dashboard.engines

// Parameter keys.
const val sFetchDashboardDataParameterKeyDevicePosition = "device_position"
const val sFetchDashboardDataParameterKeyStart = "start"
const val sFetchDashboardDataParameterKeyCount = "count"
/**
 * Bracketed names are sent as whole query keys. Retrofit percent-encodes the brackets unless a map
 * is marked encoded.
 */
const val sFetchDashboardDataParameterKeyPreferredFuelType = "fuel_param[preferred_fueltype]"
const val sFetchDashboardDataParameterKeyPreferredParkingPriceType = "parking_param[preferred_pricetype]"
const val sFetchDashboardDataParameterKeyPreferredParkingZoneVersion = "parking_version"
const val sFetchDashboardDataParameterKeyIncludeFuelMetaData = "fuel_param[include_meta]"
const val sFetchDashboardDataParameterKeyAssistanceToken = "assistance_param[token]"
const val sFetchDashboardDataParameterKeyDeviceStreet = "device_street"
const val sFetchDashboardDataParameterKeyIncludeMeta = "include_meta"

// Other request params.
const val sFetchDashboardDataParameterKeySort = "sort"
/**
 * These keys are camelCase, unlike the snake_case ones above. The spelling must match the server
 * exactly.
 */
const val sFetchDashboardDataParameterKeyIncludeCameras = "includeCameras"
const val sFetchDashboardDataParameterKeyMaxPoints = "maxPoints"
const val sFetchDashboardDataParameterKeyUserCoordinates = "userCoordinates"
const val sFetchDashboardDataParameterKeyFacets = "facets"
const val sFetchDashboardDataParameterKeyInclude = "include"
