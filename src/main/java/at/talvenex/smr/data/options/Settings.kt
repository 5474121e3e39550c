package at.talvenex.smr.data.options

import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.net.api.PoiFilter
import at.talvenex.smr.ui.logic.data.SearchArea

//Each SettingsOption has its own Settings class
//It is necessary for each of these to have the ability to generate a PoiFilter from its data.

interface Settings<T : PoiFilter> {
    suspend fun getFilter(searchArea: SearchArea, poiRepository: PoiRepository): T
    val isValid: Boolean

    fun reset(initialSettings: Settings<T>): Settings<T> = initialSettings

    val settingsType: SettingsType
        get

    /**
     * Uses equals, so without an override any distinct instance counts as changed.
     */
    fun isChanged(initialSettings: Settings<T>) = initialSettings != this

    /**
     * The cast is unchecked, so the argument must belong to the same filter type.
     */
    fun resetWithGenericSettings(initialSettings: Settings<*>): Settings<*> =
        this.reset(initialSettings as Settings<T>)

    fun isChangedFromGenericSettings(initialSettings: Settings<*>): Boolean =
        this.isChanged(initialSettings as Settings<T>)
}
