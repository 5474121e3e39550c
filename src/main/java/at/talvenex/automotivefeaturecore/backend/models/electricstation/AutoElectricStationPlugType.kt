/*
 * Lists the plug standards a station can offer and turns each one into a display label; plugTypes
 * and mapPlug work over the same constant set.
 */
package at.talvenex.automotivefeaturecore.backend.models.electricstation

enum class AutoElectricStationPlugType {
    SCHUKO_PLUG,
    TYP1,
    TYP2,
    TYP3,
    CCS_TYP1,
    CCS_TYP2,
    CHA_DE_MO,
    CEE_THREE_POLE,
    CEE_FIVE_POLE,
    TESLA,
    IEC_60309_2_RED_32A,
    UNKNOWN;

    companion object {
        val plugTypes: List<AutoElectricStationPlugType>
            get() = values().asList()

        /**
         * The when has no else and covers every constant, so a new constant fails to compile until
         * it gets a label here; UNKNOWN maps to "Sonstige".
         */
        fun mapPlug(type: AutoElectricStationPlugType): String = when (type) {
            SCHUKO_PLUG -> "Schuko"
            TYP1 -> "Typ 1"
            TYP2 -> "Typ 2"
            TYP3 -> "Typ 3"
            CCS_TYP1 -> "CCS/Combo 1"
            CCS_TYP2 -> "CCS/Combo 2"
            CHA_DE_MO -> "CHAdeMO"
            CEE_THREE_POLE -> "CEE 3-polig"
            CEE_FIVE_POLE -> "CEE 5-polig"
            TESLA -> "Tesla Supercharger"
            IEC_60309_2_RED_32A -> "IEC_60309-2_RED_32A"
            UNKNOWN -> "Sonstige"
        }
    }
}
