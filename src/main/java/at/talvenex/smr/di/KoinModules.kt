/*
 * Wires the app's dependency graph for Koin. Each `single` binds a type to one shared instance,
 * and every `get()` argument is looked up by the constructor parameter's type when that singleton
 * is first requested. Some modules are declared inline here, while others are built from
 * declaration functions named elsewhere in the package. `createAppModule` puts first a module
 * holding the caller's `UrlConfiguration`, so any definition can `get()` it, and returns the full
 * list for loading into Koin.
 */
package at.talvenex.smr.di

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import at.talvenex.smr.data.countryinfo.CountryInfoRepository
import at.talvenex.smr.data.countryinfo.CountryInfoRepositoryImpl
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.favorite.FavoriteRepositoryImpl
import at.talvenex.smr.data.onboarding.OnBoardingRepository
import at.talvenex.smr.data.onboarding.OnBoardingRepositoryImpl
import at.talvenex.smr.data.options.LiabilityRepository
import at.talvenex.smr.data.options.LiabilityRepositoryImpl
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsRepositoryImpl
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.poi.PoiRepositoryImpl
import at.talvenex.smr.data.shlink.ShlinkRepository
import at.talvenex.smr.data.shlink.ShlinkRepositoryImpl
import at.talvenex.smr.data.trafficreport.TrafficReportRepository
import at.talvenex.smr.data.trafficreport.TrafficReportRepositoryImpl
import at.talvenex.smr.util.permissions.LocationPermissionManager
import at.talvenex.smr.util.permissions.LocationPermissionManagerImpl
import at.talvenex.smr.util.permissions.PermissionManager
import at.talvenex.smr.util.sharedprefs.ApplicationPrefDelegate
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module
import at.talvenex.smr.UrlConfiguration
import at.talvenex.smr.api.SmrSettings
import at.talvenex.smr.api.SmrSettingsImpl
import at.talvenex.smr.data.bottomsheet.BottomSheetManager
import at.talvenex.smr.data.bottomsheet.BottomSheetManagerImpl
import at.talvenex.smr.data.location.LocationManager
import at.talvenex.smr.data.location.LocationManagerImpl
import at.talvenex.smr.data.map.MapCoordinator
import at.talvenex.smr.data.map.MapCoordinatorImpl
import at.talvenex.smr.data.map.MapLayerRepository
import at.talvenex.smr.data.map.MapLayerRepositoryImpl
import at.talvenex.smr.ui.map.MapPersistenceManager
import at.talvenex.smr.ui.map.MapPersistenceManagerImpl

/**
 * Module properties are built when the object is first accessed. A missing definition shows up
 * only when a `get()` for that type is resolved, not when the module is created.
 */
object KoinModules {

    /**
     * Module to provide permission [at.talvenex.smr.util.permissions.PermissionManager] implementation
     */
    val permissionModule: Module = module {
        // `PermissionManagerFactory` is passed directly as the definition function rather than
        // wrapped in a lambda. Koin invokes it once to create the shared `PermissionManager`.
        single<PermissionManager>(definition = PermissionManagerFactory)
        // Both arguments are resolved from the graph, so the modules that provide them must be
        // loaded together with this one.
        single<LocationPermissionManager> { LocationPermissionManagerImpl(get(), get()) }
    }

    /**
     * Module definitions to provide repositories
     */
    val repositoryModule: Module = module {
        // shared pref delegate to read/write from shared prefs
        single { PrefDelegate(get()) }

        // This is registered by its concrete type with no interface binding, so consumers must
        // request `ApplicationPrefDelegate` itself.
        single { ApplicationPrefDelegate(get()) }

        // settings repo to access and save app's settings
        single<SettingsRepository> { SettingsRepositoryImpl(get(), get()) }

        single<SmrSettingsRepository> { SmrSettingsRepositoryImpl(get()) }

        single<PoiRepository> {
            // Each of the nine `get()` calls is resolved from its parameter's declared type.
            // Adding a constructor parameter needs another `get()` here.
            PoiRepositoryImpl(get(), get(), get(), get(), get(), get(), get(), get(), get())
        }

        single<FavoriteRepository> {
            FavoriteRepositoryImpl(get(), get(), get(), get(), get(), get())
        }

        single<LiabilityRepository> { LiabilityRepositoryImpl(get(), get()) }

        single<CountryInfoRepository> { CountryInfoRepositoryImpl(get(), get()) }

        single<OnBoardingRepository> { OnBoardingRepositoryImpl(get(), get(), get()) }

        single<TrafficReportRepository> { TrafficReportRepositoryImpl(get(), get(), get(), get()) }

        single<ShlinkRepository> { ShlinkRepositoryImpl(get()) }
    }

    // ---- from KoinModules.2.kt
    private val repositoryDefinitionsModule = module(moduleDeclaration = RepositoryModule)

    private val apiModule = module {
        single<SmrSettings> { SmrSettingsImpl(get(), get()) }
    }

    private val viewModule = module(moduleDeclaration = ViewModuleDefinition)

    private val bottomSheetModule = module {
        // It takes no dependencies. Because it is a `single`, every consumer shares one
        // `BottomSheetManagerImpl`.
        single<BottomSheetManager> { BottomSheetManagerImpl() }
    }

    /**
     * The fully qualified name points at the package-level `networkModule` declaration. An
     * unqualified name would refer to this property itself while it is still being initialized.
     */
    private val networkModule = module(moduleDeclaration = at.talvenex.smr.di.networkModule)

    private val locationModule = module {
        single<LocationManager> { LocationManagerImpl(get(), get()) }
    }

    private val mapModule = module {
        single<MapCoordinator> { MapCoordinatorImpl(get()) }
        single<MapLayerRepository> { MapLayerRepositoryImpl(get(), get()) }
        // All four arguments are resolved by type when `MapPersistenceManager` is first requested,
        // so their providers must be in the loaded list.
        single<MapPersistenceManager> { MapPersistenceManagerImpl(get(), get(), get(), get()) }
    }

    private val navigationModule = module(moduleDeclaration = navigationModuleDeclaration)

    private fun createUrlConfigurationModule(urlConfiguration: UrlConfiguration) = module {
        // The lambda captures the instance passed to the function and returns it unchanged, so
        // every injection of `UrlConfiguration` sees that same object.
        single { urlConfiguration }
    }

    /** Creates the completely configured app module by including the URL configuration */
    fun createAppModule(urlConfiguration: UrlConfiguration): List<Module> = listOf(
        createUrlConfigurationModule(urlConfiguration),
        networkModule,
        repositoryDefinitionsModule,
        viewModule,
        bottomSheetModule,
        locationModule,
        permissionModule,
        mapModule,
        navigationModule,
        apiModule,
        notificationModule,
        useCaseModule,
    )
}
