/*
 * Stores the in-car POI filter settings in the shared preferences that Preferences exposes as
 * mSharedPreferences. These are sort order, price-only and open-only filters, maximum distance,
 * fuel type index and selected plug types. Each property reads its key with a fixed default and
 * writes the value back at once. Most setters use commit, which writes synchronously. Plug types
 * are kept as a JSON list through Gson.
 */
package at.talvenex.automotivefeaturecore.backend.storage

import android.content.Context
import at.talvenex.automotivefeaturecore.backend.engines.AutoEngine
import at.talvenex.automotivefeaturecore.backend.models.electricstation.AutoElectricStationPlugType
import at.talvenex.core.DataPersistanceHelper
import at.talvenex.core.Preferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AutoPreferences (context: Context, persistanceHelper: DataPersistanceHelper?) : Preferences(context, persistanceHelper) {
    //Auto - Filter
    private val sAutoFilterTypeSelected = "sAutoFilterTypeSelected"
    private val sShowFuelStationsOnlyWithPrices = "sShowFuelStationsOnlyWithPrices"
    private val sShowParkGaragesOnlyWithPrices = "sShowParkGaragesOnlyWithPrices"
    private val sShowOnlyOpenedPOIs = "sShowOnlyOpenedPOIs"
    private val sAutoMaximumDistance = "sAutoMaximumDistance"
    private val sSelectedFuelTypeIndex = "sSelectedFuelTypeIndex"
    private val sSelectedPlugTypes = "sSelectedPlugTypes"

    private val gson = Gson()

    var sortTypeSelected : String
        get() {
            // Returns "PRICE" until a sort type has been saved.
            return mSharedPreferences.getString(sAutoFilterTypeSelected, "PRICE")!!
        }
        set(sort) {
            mSharedPreferences.edit().putString(sAutoFilterTypeSelected, sort).commit()
        }

    var fuelStationsShowOnlyWithPrices : Boolean
        get() {
            return mSharedPreferences.getBoolean(sShowFuelStationsOnlyWithPrices, false)
        }
        set(filter) {
            mSharedPreferences.edit().putBoolean(sShowFuelStationsOnlyWithPrices, filter).commit()
        }

    var parkGaragesShowOnlyWithPrices : Boolean
        get() {
            return mSharedPreferences.getBoolean(sShowParkGaragesOnlyWithPrices, false)
        }
        set(filter) {
            mSharedPreferences.edit().putBoolean(sShowParkGaragesOnlyWithPrices, filter).commit()
        }

    var showOnlyOpenedPOIs : Boolean
        get() {
            return mSharedPreferences.getBoolean(sShowOnlyOpenedPOIs, false)
        }
        set(filter) {
            mSharedPreferences.edit().putBoolean(sShowOnlyOpenedPOIs, filter).commit()
        }

    var maximumDistance : Int
        get() {
            // Returns 0 until a distance has been saved.
            return mSharedPreferences.getInt(sAutoMaximumDistance, 0)
        }
        set(max) {
            mSharedPreferences.edit().putInt(sAutoMaximumDistance, max).commit()
        }

    var selectedFuelTypeIndex : Int
        get() {
            return mSharedPreferences.getInt(sSelectedFuelTypeIndex, 0)
        }
        set(index){
            // Unlike the other setters this uses apply, which writes to disk in the background.
            // The new value is still visible at once to readers in this process.
            mSharedPreferences.edit().putInt(sSelectedFuelTypeIndex, index).apply()
        }

    var selectedPlugTypes : List<AutoElectricStationPlugType>
        get() {
            val json = mSharedPreferences.getString(sSelectedPlugTypes, null)
            // A missing or empty string means nothing was saved, so every plug type from
            // AutoEngine is returned. Saving an empty list stores "[]", which is not empty, so it
            // reads back as an empty list rather than all types.
            return if (json.isNullOrEmpty()) {
                AutoEngine.getAllPlugTypes()
            } else {
                // The TypeToken keeps the generic element type, so Gson builds
                // AutoElectricStationPlugType elements instead of generic maps.
                val type = object : TypeToken<List<AutoElectricStationPlugType>>() {}.type
                gson.fromJson(json, type)
            }
        }
        set(selectedPlugTypes) {
            val json = gson.toJson(selectedPlugTypes)
            mSharedPreferences.edit().putString(sSelectedPlugTypes, json).commit()
        }
}
