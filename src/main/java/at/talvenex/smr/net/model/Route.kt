package at.talvenex.smr.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// {
//	"metadata": {},
//	"sections": [],
//	"operationMessages": {},
//  "deeplinks": {}
// }
@JsonClass(generateAdapter = true)
data class Route(
    @Json(name = "metadata") val metadata: RouteMetadata,
    @Json(name = "sections") val sections: List<RouteSection>,
    @Json(name = "operationMessages") val operationMessages: OperationMessages?,
    @Json(name = "deeplinks") val deeplinks: RouteDeeplinks?,
)
