/*
 * Formats nullable fuel and parking prices as euro strings with comma decimals, using a localized
 * no-price text when the price is null.
 */
package at.talvenex.automotivefeaturecore.helper

import androidx.car.app.CarContext
import at.talvenex.automotivefeaturecore.R

class PriceFormatHelper(private val carContext: CarContext) {

    /**
     * With a locale using '.' as the decimal point, 1.659 becomes "€ 1,659".
     */
    fun formattedFuelPrice(price: Double?, decimals: Int = 3): String {
        return price?.let {
            "€ " + "%,.${decimals}f".format(it).replace('.', ',')
        } ?: carContext.getString(R.string.talvenex_android_auto_no_price_text)
    }

    /**
     * Likewise, 2.5 becomes "€ 2,50 /h".
     */
    fun formattedParkingPrice(price: Double?, decimals: Int = 2): String {
        return price?.let {
            "€ " + "%,.${decimals}f".format(it).replace('.', ',') + " /h"
        } ?: carContext.getString(R.string.talvenex_android_auto_no_price_text)
    }
}
