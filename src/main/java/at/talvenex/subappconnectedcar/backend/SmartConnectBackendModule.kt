/*
 * Supplies Dagger with objects built outside the graph. Each provider returns its constructor
 * argument unchanged, so every request for a type gets the same instance the builder supplied. The
 * module adds no behaviour of its own.
 */
package at.talvenex.subappconnectedcar.backend

import android.content.res.AssetManager

import at.talvenex.core.DataPersistanceHelper
import at.talvenex.subappconnectedcar.backend.dtodispatcher.Dispatcher
import at.talvenex.subappconnectedcar.preferences.ConnectedCarPreferences

import com.google.gson.Gson

import dagger.Module
import dagger.Provides

@Module
class SmartConnectBackendModule(private val assetManager: AssetManager,
                                private val gson: Gson, private val dataPersistanceHelper: DataPersistanceHelper,
                                private val preferences: ConnectedCarPreferences,
                                private val dtoDispatcher: Dispatcher) {
    @Provides
    fun provideAssetManager(): AssetManager {
        return assetManager
    }
    @Provides
    fun provideGson(): Gson {
        return gson
    }
    @Provides
    fun provideDataPersistanceHelper(): DataPersistanceHelper {
        return dataPersistanceHelper
    }
    @Provides
    fun providePreferences(): ConnectedCarPreferences {
        return preferences
    }
    /**
     * Bound as Dispatcher, so the concrete dispatcher is reachable through the interface type
     * only.
     */
    @Provides
    fun provideDtoDispatcher(): Dispatcher {
        return dtoDispatcher
    }
}
