package at.talvenex.smr.di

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
import org.koin.core.module.Module
import org.koin.dsl.module

object KoinModules {

    private val repositoryModule = module(moduleDeclaration = repositoryModuleDeclaration)

    private val apiModule = module {
        // Singles are created lazily, so module order in the list does not decide whether these
        // get() calls resolve.
        single<SmrSettings> { SmrSettingsImpl(get(), get()) }
    }

    private val viewModule = module(moduleDeclaration = viewModuleDeclaration)

    private val bottomSheetModule = module {
        single<BottomSheetManager> { BottomSheetManagerImpl() }
    }

    private val networkModule = module(moduleDeclaration = networkModuleDeclaration)

    private val locationModule = module {
        single<LocationManager> { LocationManagerImpl(get(), get()) }
    }

    private val permissionModule = module(moduleDeclaration = permissionModuleDeclaration)

    private val mapModule = module {
        single<MapCoordinator> { MapCoordinatorImpl(get()) }
        single<MapLayerRepository> { MapLayerRepositoryImpl(get(), get()) }
        // Each get() is resolved by parameter type when the single is first requested, so each
        // needed type must be bound in a module returned by createAppModule.
        single<MapPersistenceManager> { MapPersistenceManagerImpl(get(), get(), get(), get()) }
    }

    private val navigationModule = module(moduleDeclaration = navigationModuleDeclaration)

    private val notificationModule = module(moduleDeclaration = notificationModuleDeclaration)

    /**
     * Built per call because the URL configuration is only known at runtime; binding it as a
     * single makes every get() of UrlConfiguration return this instance.
     */
    private fun createUrlConfigurationModule(urlConfiguration: UrlConfiguration) = module {
        single { urlConfiguration }
    }

    /** Creates the completely configured app module by including the URL configuration */
    fun createAppModule(urlConfiguration: UrlConfiguration): List<Module> = listOf(
        createUrlConfigurationModule(urlConfiguration),
        networkModule,
        repositoryModule,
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
