/*
 * Holds a result's services and payment options as read by Gson. ElectricStationsWidgetMapper
 * reads neither field.
 */
package dashboard.engines.newdashboardfetchresult.electricstations

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Facilities {
    @SerializedName("services")
    @Expose
    var services: List<String>? = null
    @SerializedName("paymentOptions")
    @Expose
    var paymentOptions: List<PaymentOption>? = null
}
