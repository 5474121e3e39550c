/*
 * Keeps editable gas price corrections keyed by fuel type and republishes a display list after
 * every change. setup, setGasPrice, addFuelType and removeFuelType each change the map and then
 * call publishItems. publishItems emits the map's items followed by one confirm item.
 * reportGasPrices turns the corrected prices into form fields and posts them for the stationId set
 * at that moment.
 */
package at.talvenex.smr.ui.logic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData

import at.talvenex.smr.data.options.FuelType
import at.talvenex.smr.ui.base.BaseViewModel
import at.talvenex.smr.util.errors.Completable
import at.talvenex.smr.util.extensions.isValidGasPrice

import at.talvenex.smr.net.api.PoiService
import at.talvenex.smr.util.extensions.toInternalException
import retrofit2.HttpException

class ReportGasPriceViewModel(private val poiService: PoiService) : BaseViewModel() {
    /** The station whose prices are reported (ReportGasPriceActivity's extra). */
    var stationId: String? = null

    private val mutableDisplayItems = MutableLiveData<List<GasPriceReportItem>>()
    val displayItems: LiveData<List<GasPriceReportItem>>
        get() = mutableDisplayItems

    /**
     * Keyed by fuel type, so each type appears at most once and adding an existing type replaces
     * its entry.
     */
    private val prices : MutableMap<FuelType, GasPriceCorrectionItem> = mutableMapOf()

    val currentFuelTypes: Set<FuelType> get() = prices.keys
    /**
     * An empty map counts as all valid, since all() on no elements is true.
     */
    val allPricesValid: Boolean get() = prices.values.all { it.correctedPrice.isValidGasPrice() }

    /**
     * Example: with only GASOLINE in the map, the result is DIESEL and NATURAL_GAS, because
     * UNKNOWN is always excluded.
     */
    val missingFuelTypes: Set<FuelType> get() = FuelType.values()
        .filterNot {
            currentFuelTypes.contains(it) || it == FuelType.UNKNOWN
        }.toSet()

    /**
     * Merges into the existing map without clearing it.
     */
    fun setup(gasPrices: List<GasPriceCorrectionItem>) {
        gasPrices.forEach {
            prices[it.fuelType] = it
        }
        publishItems()
    }

    private fun publishItems() {
        mutableDisplayItems.value = mutableListOf<GasPriceReportItem>().apply {
            addAll(prices.values)
            // The any() check keeps an empty map, or one with no corrected price, from enabling
            // confirmation.
            add(GasPriceConfirmItem(missingFuelTypes.isNotEmpty(), allPricesValid && prices.values.any { it.correctedPrice != null }))
        }
    }

    fun setGasPrice(fuelType: FuelType, price: Double?, enteredText: String?) {
        // Fuel types not in the map are ignored, but the list is still republished.
        prices[fuelType]?.let {
            prices[fuelType] = it.copy(correctedPrice = price, correctedPriceText = enteredText)
        }
        publishItems()
    }

    fun addFuelType(fuelType: FuelType) {
        prices[fuelType] = GasPriceCorrectionItem(fuelType, null, null, null, true)
        publishItems()
    }

    fun removeFuelType(fuelType: FuelType) {
        prices.remove(fuelType)
        publishItems()
    }

    /**
     * Posts the entered prices as the club's price report (FuelEngine's keys: super, diesel,
     * erdgas), then emits Completed once, or Failed.
     */
    fun reportGasPrices(): LiveData<Completable<Unit>> = liveData {
        // Entries with no corrected price or of type UNKNOWN are dropped; for example, DIESEL at
        // 1.5 becomes "prices[diesel]" to "1.5".
        val form = prices.values.mapNotNull { item ->
            val key = when (item.fuelType) {
                FuelType.GASOLINE -> "super"
                FuelType.DIESEL -> "diesel"
                FuelType.NATURAL_GAS -> "erdgas"
                FuelType.UNKNOWN -> null
            }
            item.correctedPrice?.let { price -> key?.let { "prices[$it]" to price.toString() } }
        }.toMap()
        // Emits exactly once: an unsuccessful response is wrapped as an HttpException, and any
        // thrown exception also becomes Failed.
        emit(try {
            val response = poiService.reportGasPrices(stationId.orEmpty(), form)
            if (response.isSuccessful) Completable.Completed() else Completable.Failed(HttpException(response).toInternalException())
        } catch (e: Exception) {
            Completable.Failed(e.toInternalException())
        })
    }
}
