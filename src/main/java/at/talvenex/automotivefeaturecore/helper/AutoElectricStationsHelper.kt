/*
 * Picks a drawable for an electric-station plug type and wraps it as a car icon for Android for
 * Cars templates. Each listed plug type maps to its own image. Callers pass the CarContext so the
 * resource can be loaded through it.
 */
package at.talvenex.automotivefeaturecore.helper

import androidx.car.app.CarContext
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.core.graphics.drawable.IconCompat
import at.talvenex.automotivefeaturecore.R
import at.talvenex.automotivefeaturecore.backend.models.electricstation.AutoElectricStationPlugType

class AutoElectricStationsHelper {

    fun getPlugTypeIcon(carContext: CarContext, plugType: AutoElectricStationPlugType): CarIcon {
        // TYP3 and any plug type not listed share the unknown-plug drawable, so the when always
        // yields a resource id.
        val plugIconRes =
            when (plugType) {
                AutoElectricStationPlugType.SCHUKO_PLUG -> R.drawable.schuko_plug
                AutoElectricStationPlugType.TYP1 -> R.drawable.typ1
                AutoElectricStationPlugType.TYP2 -> R.drawable.typ2
                AutoElectricStationPlugType.TYP3 -> R.drawable.ic_electric_unknown
                AutoElectricStationPlugType.CCS_TYP1 -> R.drawable.ccs_typ1
                AutoElectricStationPlugType.CCS_TYP2 -> R.drawable.ccs_typ2
                AutoElectricStationPlugType.CHA_DE_MO -> R.drawable.cha_de_mo
                AutoElectricStationPlugType.CEE_THREE_POLE -> R.drawable.cee_three_pole
                AutoElectricStationPlugType.CEE_FIVE_POLE ->R.drawable.cee_five_pole
                AutoElectricStationPlugType.TESLA -> R.drawable.tesla
                AutoElectricStationPlugType.IEC_60309_2_RED_32A -> R.drawable.iec_60309_2_red_32a
                else -> R.drawable.ic_electric_unknown
            }
        // CarColor.DEFAULT leaves the tint colour to the host rather than fixing one.
        return CarIcon.Builder(
            IconCompat.createWithResource(carContext, plugIconRes))
            .setTint(CarColor.DEFAULT).build()
    }
}
