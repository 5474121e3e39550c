package at.talvenex.smr.data.poi.item

import at.talvenex.smr.util.randomId

/** Stop placeholder holding only a station id, random by default */
class StationMonitorDummy(
    override val id: String = randomId()
): PublicTransportStopItem
