/*
 * Gson fills prices directly as WidgetFuelPrice, which the mapper filters by fuel code and
 * forwards whole.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import at.talvenex.subappfuel.backend.engines.WidgetFuelPrice

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Price {

    @SerializedName("prices") @Expose
    var prices: List<WidgetFuelPrice>? = null

}
