package at.talvenex.smr.net.model

import com.squareup.moshi.Json

/** To distinguish entry types in tolls responses. */
enum class TollType {

    /**
     * Wire names differ from constant names; Moshi matches on these strings.
     */
    @field:Json(name = "VignetteEntry")
    VIGNETTE,

    @field:Json(name = "TollEntry")
    TOLL
}
