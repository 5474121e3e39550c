/*
 * Contract for getting country info data, either by suspending until it is loaded for a country
 * code and optional transportation mode, or by converting a CountryInfo model.
 */
package at.talvenex.smr.data.countryinfo

import android.content.Context

import at.talvenex.smr.data.transportation.TransportationMode
import at.talvenex.smr.net.model.CountryInfo

interface CountryInfoRepository {
    suspend fun getCountryInfo(context: Context, countryCode: String, transportationMode: TransportationMode?): CountryInfoData
    fun convertCountryInfo(context: Context, countryCode: String, countryInfo: CountryInfo): CountryInfoData


}
