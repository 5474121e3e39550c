/*
 * Report row for one fuel type's original and corrected price; Parcelable so rows fit into a
 * Bundle.
 */
package at.talvenex.smr.ui.logic

import android.os.Parcelable
import at.talvenex.smr.data.options.FuelType
import kotlinx.parcelize.Parcelize

@Parcelize
data class GasPriceCorrectionItem(
    val fuelType: FuelType,
    val originalPrice: Double?,
    val correctedPrice: Double? = null,
    val correctedPriceText: String? = null,
    val removable: Boolean = false,
) : GasPriceReportItem, Parcelable
