/*
 * Holds the backend's single dependency graph and DTO dispatcher, which are set up through a
 * builder. Callers pass an asset manager, Gson, a persistence helper and preferences to the
 * builder, then call build(). build() creates the dispatcher and hands it, with the other inputs,
 * to the generated Dagger component. It then registers the category, driver and personal-zone
 * engines as DTO receivers under fixed keys and initializes the reset handler. Reading component
 * or dtoDispatcher before build() has run throws, because both are lateinit.
 */
package at.talvenex.subappconnectedcar.backend

import android.content.res.AssetManager

import at.talvenex.core.DataPersistanceHelper
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl
import at.talvenex.subappconnectedcar.backend.drivers.DriversEngineImpl
import at.talvenex.subappconnectedcar.backend.dtodispatcher.DtoDispatcher
import at.talvenex.subappconnectedcar.backend.dtodispatcher.receiver.DtoReceiver
import at.talvenex.subappconnectedcar.backend.personalzones.PersonalZonesEngineImpl
import at.talvenex.subappconnectedcar.backend.resethandler.SmartConnectDataResetHandler
import at.talvenex.subappconnectedcar.preferences.ConnectedCarPreferences

import com.google.gson.Gson

object SmartConnectBackend {

    const val CATEGORY_DTO_RECEIVER_KEY = "CATEGORY_DTO_RECEIVER_KEY"
    const val DRIVER_DTO_RECEIVER_KEY = "DRIVER_DTO_RECEIVER_KEY"
    const val PERSONAL_ZONE_DTO_RECEIVER_KEY = "PERSONAL_ZONE_DTO_RECEIVER_KEY"

    /**
     * Replaced on each build() call, and only build() can assign it.
     */
    lateinit var component: SmartConnectBackendComponent
        private set

    lateinit var dtoDispatcher: DtoDispatcher
        private set

    fun builder(): Builder {
        return Builder()
    }

    /**
     * Delegates to the reset handler, which build() initializes.
     */
    fun onLowMemoryEvent() {
        SmartConnectDataResetHandler.onLowMemoryEvent()
    }

    class Builder {
        /**
         * All four builder fields are lateinit, so build() throws if any setter was not called
         * first.
         */
        private lateinit var assetManager: AssetManager
        private lateinit var gson: Gson
        private lateinit var dataPersistenceHelper: DataPersistanceHelper
        private lateinit var connectedCarPreferences: ConnectedCarPreferences

        fun assetManager(assetManager: AssetManager): Builder {
            this.assetManager = assetManager
            return this
        }

        fun dataPersistenceHelper(dataPersistenceHelper: DataPersistanceHelper): Builder {
            this.dataPersistenceHelper = dataPersistenceHelper
            return this
        }

        fun preferences(connectedCarPreferences: ConnectedCarPreferences): Builder {
            this.connectedCarPreferences = connectedCarPreferences
            return this
        }

        fun gson(gson: Gson): Builder {
            this.gson = gson
            return this
        }
        fun build(): SmartConnectBackend {
            // The dispatcher is created first because the module below takes it as a constructor
            // argument.
            dtoDispatcher = DtoDispatcher()

            component = DaggerSmartConnectBackendComponent.builder()
                    .smartConnectBackendModule(SmartConnectBackendModule(assetManager, gson, dataPersistenceHelper, connectedCarPreferences, dtoDispatcher))
                    .build()

            // Each receiver is stored under its constant key, so a later registration with the
            // same key goes to the same dispatcher entry.
            dtoDispatcher.run {
                registerReceiver(CATEGORY_DTO_RECEIVER_KEY, CategoryEngineImpl)
                registerReceiver(DRIVER_DTO_RECEIVER_KEY, DriversEngineImpl)
                registerReceiver(PERSONAL_ZONE_DTO_RECEIVER_KEY, PersonalZonesEngineImpl)
            }

            SmartConnectDataResetHandler.initialize()

            // Returns the object itself, so a builder chain ends with the singleton whose fields
            // are now set.
            return SmartConnectBackend
        }
    }
}
