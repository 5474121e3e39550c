/*
 * Holds the authentication and payment options as two lists, which stay empty until Gson finds
 * their keys.
 */
package at.talvenex.core.favorites.models.multi

import com.google.gson.annotations.SerializedName

data class MultiFacilities (
    @SerializedName("authenticationOptions")
    var authenticationOptions: ArrayList<MultiAuthenticationOptions> = ArrayList(),
    @SerializedName("paymentOptions")
    var paymentOptions: ArrayList<MultiPaymentOptions> = ArrayList(),
)
