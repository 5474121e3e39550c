/*
 * Gives each public transport kind a colour and an icon. TRAIN, REGIONAL_TRAIN and SUBWAY share
 * the train icon, so only their colours tell them apart on the map.
 */
package at.talvenex.smr.data.map

import at.talvenex.smr.R

enum class PublicTransportSubtype(override val defaultColorRes: Int, override val iconRes: Int) : SectionSubtype {
    TRAIN(R.color.transport_subtype_train, R.drawable.ic_segment_train_black_secondary),
    REGIONAL_TRAIN(R.color.transport_subtype_regional_train, R.drawable.ic_segment_train_black_secondary),
    SUBWAY(R.color.transport_subtype_subway, R.drawable.ic_segment_train_black_secondary),
    TRAM(R.color.transport_subtype_tram, R.drawable.ic_segment_tram_black_secondary),
    BUS(R.color.transport_subtype_bus, R.drawable.ic_segment_bus_black_secondary),
}
