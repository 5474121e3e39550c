/*
 * Gson target for a station's payment options and service names; each list stays null when its key
 * is absent from the JSON.
 */
package dashboard.engines.newdashboardfetchresult.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Facilities {

    @SerializedName("paymentOptions") @Expose
    var paymentOptions: List<PaymentOption>? = null
    @SerializedName("services") @Expose
    var services: List<String>? = null

}
