/*
 * Lists the plug types a charging point may report. The mapper uses UNKNOWN for a point with no
 * plugs.
 */
package dashboard.engines.newdashboardfetchresult.electricstations

enum class ElectricStationPlugType {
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

    /**
     * Returns the given plug's constant name as a string and ignores the receiver. A null plug
     * gives "UNKNOWN".
     */
    fun plugTypeValue(plugType: ElectricStationPlugType?): String {
        return when (plugType) {
            SCHUKO_PLUG -> "SCHUKO_PLUG"
            TYP1 -> "TYP1"
            TYP2 -> "TYP2"
            TYP3 -> "TYP3"
            CCS_TYP1 -> "CCS_TYP1"
            CCS_TYP2 -> "CCS_TYP2"
            CHA_DE_MO -> "CHA_DE_MO"
            CEE_THREE_POLE -> "CEE_THREE_POLE"
            CEE_FIVE_POLE -> "CEE_FIVE_POLE"
            TESLA -> "TESLA"
            else -> {
                "UNKNOWN"
            }
        }
    }
}
