package at.talvenex.smr.di

import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.countryinfo.CountryInfoRepository
import at.talvenex.smr.data.favorite.FavoriteRepository
import at.talvenex.smr.data.onboarding.OnBoardingRepository
import at.talvenex.smr.data.options.LiabilityRepository
import at.talvenex.smr.data.options.RouteOptionsRepository
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.data.route.RouteManager
import at.talvenex.smr.data.route.RouteRepository
import at.talvenex.smr.data.search.SearchManager
import at.talvenex.smr.data.search.SearchRepository
import at.talvenex.smr.data.shlink.ShlinkRepository
import at.talvenex.smr.data.trafficreport.TrafficReportRepository
import at.talvenex.smr.data.transportation.TransportationRepository
import at.talvenex.smr.util.sharedprefs.ApplicationPrefDelegate
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry

/**
 * Registers every repository and manager in the root scope as a Koin singleton, writing out by
 * hand what a `single { }` block expands to. Each block repeats the same four steps. A new entry
 * needs all four, or the type cannot be resolved or ignores the module's eager-creation flag.
 */
internal object RepositoryModule: (Module) -> Unit {
    override fun invoke(module: Module) {
        // The arguments are scope qualifier, primary type, qualifier, definition lambda, kind and
        // secondary types. With a null qualifier, lookups must also pass null. With an empty
        // secondary list, the instance is found only by this exact class, never through a
        // supertype or interface.
        val prefDelegateDefinition = BeanDefinition<PrefDelegate>(
                ScopeRegistry.rootScopeQualifier,
                PrefDelegate::class,
                null,
                PrefDelegateDefinition,
                Kind.Singleton,
                listOf()
        )
        // Builds the instance on the first get and hands that same object to every later caller
        // for the life of the Koin application.
        val prefDelegateFactory = SingleInstanceFactory(prefDelegateDefinition)
        // Indexes the factory under its class, a null qualifier and the root scope. A second
        // factory for the same class and null qualifier maps to the same key, so it either
        // replaces this one or is rejected, depending on the module's override setting.
        module.indexPrimaryType(
                prefDelegateFactory
        )
        // The factory is queued to be built at startup only when the module is declared
        // created-at-start. Otherwise nothing is built until first requested, so the order of
        // these blocks does not set construction order.
        if (module._createdAtStart) {
                module.prepareForCreationAtStart(prefDelegateFactory)
        }
        // Wraps module and factory as the value a `single { }` call returns, which is where
        // options such as `bind` are chained.
        KoinDefinition(module, prefDelegateFactory)

        val applicationPrefDelegateDefinition = BeanDefinition<ApplicationPrefDelegate>(
                ScopeRegistry.rootScopeQualifier,
                ApplicationPrefDelegate::class,
                null,
                ApplicationPrefDelegateDefinition,
                Kind.Singleton,
                listOf()
        )
        val applicationPrefDelegateFactory = SingleInstanceFactory(applicationPrefDelegateDefinition)
        module.indexPrimaryType(
                applicationPrefDelegateFactory
        )
        if (module._createdAtStart) {
                module.prepareForCreationAtStart(applicationPrefDelegateFactory)
        }
        KoinDefinition(module, applicationPrefDelegateFactory)

        // The remaining blocks follow the same pattern: root scope, no qualifier, singleton, no
        // extra bound types.
        val searchRepositoryDefinition = BeanDefinition<SearchRepository>(
            ScopeRegistry.rootScopeQualifier,
            SearchRepository::class,
            null,
            SearchRepositoryDefinition,
            Kind.Singleton,
            listOf()
        )
        val searchRepositoryFactory = SingleInstanceFactory(searchRepositoryDefinition)
        module.indexPrimaryType(
            searchRepositoryFactory
        )
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(searchRepositoryFactory)
        }
        KoinDefinition(module, searchRepositoryFactory)

        val searchManagerDefinition = BeanDefinition<SearchManager>(
            ScopeRegistry.rootScopeQualifier,
            SearchManager::class,
            null,
            SearchManagerDefinition,
            Kind.Singleton,
            listOf()
        )
        val searchManagerFactory = SingleInstanceFactory(searchManagerDefinition)
        module.indexPrimaryType(
            searchManagerFactory
        )
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(searchManagerFactory)
        }
        KoinDefinition(module, searchManagerFactory)

        // SearchBottomSheetViewModelFactory and ParkingSettingsViewModelFactory request this by
        // exact class, so its primary type must stay AuthenticationRepository.
        val authenticationRepositoryDefinition = BeanDefinition<AuthenticationRepository>(
            ScopeRegistry.rootScopeQualifier,
            AuthenticationRepository::class,
            null,
            AuthenticationRepositoryDefinition,
            Kind.Singleton,
            listOf()
        )
        val authenticationRepositoryFactory = SingleInstanceFactory(authenticationRepositoryDefinition)
        module.indexPrimaryType(
            authenticationRepositoryFactory
        )
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(authenticationRepositoryFactory)
        }
        KoinDefinition(module, authenticationRepositoryFactory)

        // SearchBottomSheetViewModelFactory also fetches this by exact class.
        val transportationRepositoryDefinition = BeanDefinition<TransportationRepository>(
                ScopeRegistry.rootScopeQualifier,
                TransportationRepository::class,
                null,
                TransportationRepositoryDefinition,
                Kind.Singleton,
                listOf()
        )
        val transportationRepositoryFactory = SingleInstanceFactory(transportationRepositoryDefinition)
        module.indexPrimaryType(
                transportationRepositoryFactory
        )
        if (module._createdAtStart) {
                module.prepareForCreationAtStart(transportationRepositoryFactory)
        }
        KoinDefinition(module, transportationRepositoryFactory)

        val routeRepositoryDefinition = BeanDefinition<RouteRepository>(
                ScopeRegistry.rootScopeQualifier,
                RouteRepository::class,
                null,
                RouteRepositoryDefinition,
                Kind.Singleton,
                listOf()
        )
        val routeRepositoryFactory = SingleInstanceFactory(routeRepositoryDefinition)
        module.indexPrimaryType(
                routeRepositoryFactory
        )
        if (module._createdAtStart) {
                module.prepareForCreationAtStart(routeRepositoryFactory)
        }
        KoinDefinition(module, routeRepositoryFactory)

        val routeManagerDefinition = BeanDefinition<RouteManager>(
                ScopeRegistry.rootScopeQualifier,
                RouteManager::class,
                null,
                RouteManagerDefinition,
                Kind.Singleton,
                listOf()
        )
        val routeManagerFactory = SingleInstanceFactory(routeManagerDefinition)
        module.indexPrimaryType(
                routeManagerFactory
        )
        if (module._createdAtStart) {
                module.prepareForCreationAtStart(routeManagerFactory)
        }
        KoinDefinition(module, routeManagerFactory)

        val routeOptionsRepositoryDefinition = BeanDefinition<RouteOptionsRepository>(
                ScopeRegistry.rootScopeQualifier,
                RouteOptionsRepository::class,
                null,
                RouteOptionsRepositoryDefinition,
                Kind.Singleton,
                listOf()
        )
        val routeOptionsRepositoryFactory = SingleInstanceFactory(routeOptionsRepositoryDefinition)
        module.indexPrimaryType(
                routeOptionsRepositoryFactory
        )
        if (module._createdAtStart) {
                module.prepareForCreationAtStart(routeOptionsRepositoryFactory)
        }
        KoinDefinition(module, routeOptionsRepositoryFactory)

        val settingsRepositoryDefinition = BeanDefinition<SettingsRepository>(
                ScopeRegistry.rootScopeQualifier,
                SettingsRepository::class,
                null,
                SettingsRepositoryDefinition,
                Kind.Singleton,
                listOf()
        )
        val settingsRepositoryFactory = SingleInstanceFactory(settingsRepositoryDefinition)
        module.indexPrimaryType(
                settingsRepositoryFactory
        )
        if (module._createdAtStart) {
                module.prepareForCreationAtStart(settingsRepositoryFactory)
        }
        KoinDefinition(module, settingsRepositoryFactory)

        // This is registered apart from SettingsRepository. Neither lists the other as a secondary
        // type, so each resolves only by its own class.
        val smrSettingsRepositoryDefinition = BeanDefinition<SmrSettingsRepository>(
                ScopeRegistry.rootScopeQualifier,
                SmrSettingsRepository::class,
                null,
                SmrSettingsRepositoryDefinition,
                Kind.Singleton,
                listOf()
        )
        val smrSettingsRepositoryFactory = SingleInstanceFactory(smrSettingsRepositoryDefinition)
        module.indexPrimaryType(
                smrSettingsRepositoryFactory
        )
        if (module._createdAtStart) {
                module.prepareForCreationAtStart(smrSettingsRepositoryFactory)
        }
        KoinDefinition(module, smrSettingsRepositoryFactory)

        val poiRepositoryDefinition = BeanDefinition<PoiRepository>(
                ScopeRegistry.rootScopeQualifier,
                PoiRepository::class,
                null,
                PoiRepositoryDefinition,
                Kind.Singleton,
                listOf()
        )
        val poiRepositoryFactory = SingleInstanceFactory(poiRepositoryDefinition)
        module.indexPrimaryType(
                poiRepositoryFactory
        )
        if (module._createdAtStart) {
                module.prepareForCreationAtStart(poiRepositoryFactory)
        }
        KoinDefinition(module, poiRepositoryFactory)

        val favoriteRepositoryDefinition = BeanDefinition<FavoriteRepository>(
                ScopeRegistry.rootScopeQualifier,
                FavoriteRepository::class,
                null,
                FavoriteRepositoryDefinition,
                Kind.Singleton,
                listOf()
        )
        val favoriteRepositoryFactory = SingleInstanceFactory(favoriteRepositoryDefinition)
        module.indexPrimaryType(
                favoriteRepositoryFactory
        )
        if (module._createdAtStart) {
                module.prepareForCreationAtStart(favoriteRepositoryFactory)
        }
        KoinDefinition(module, favoriteRepositoryFactory)

        val liabilityRepositoryDefinition = BeanDefinition<LiabilityRepository>(
                ScopeRegistry.rootScopeQualifier,
                LiabilityRepository::class,
                null,
                LiabilityRepositoryDefinition,
                Kind.Singleton,
                listOf()
        )
        val liabilityRepositoryFactory = SingleInstanceFactory(liabilityRepositoryDefinition)
        module.indexPrimaryType(
                liabilityRepositoryFactory
        )
        if (module._createdAtStart) {
                module.prepareForCreationAtStart(liabilityRepositoryFactory)
        }
        KoinDefinition(module, liabilityRepositoryFactory)

        val countryInfoRepositoryDefinition = BeanDefinition<CountryInfoRepository>(
                ScopeRegistry.rootScopeQualifier,
                CountryInfoRepository::class,
                null,
                CountryInfoRepositoryDefinition,
                Kind.Singleton,
                listOf()
        )
        val countryInfoRepositoryFactory = SingleInstanceFactory(countryInfoRepositoryDefinition)
        module.indexPrimaryType(
                countryInfoRepositoryFactory
        )
        if (module._createdAtStart) {
                module.prepareForCreationAtStart(countryInfoRepositoryFactory)
        }
        KoinDefinition(module, countryInfoRepositoryFactory)

        val onBoardingRepositoryDefinition = BeanDefinition<OnBoardingRepository>(
            ScopeRegistry.rootScopeQualifier,
            OnBoardingRepository::class,
            null,
            OnBoardingRepositoryDefinition,
            Kind.Singleton,
            listOf()
        )
        val onBoardingRepositoryFactory = SingleInstanceFactory(onBoardingRepositoryDefinition)
        module.indexPrimaryType(
            onBoardingRepositoryFactory
        )
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(onBoardingRepositoryFactory)
        }
        KoinDefinition(module, onBoardingRepositoryFactory)

        val trafficReportRepositoryDefinition = BeanDefinition<TrafficReportRepository>(
            ScopeRegistry.rootScopeQualifier,
            TrafficReportRepository::class,
            null,
            TrafficReportRepositoryDefinition,
            Kind.Singleton,
            listOf()
        )
        val trafficReportRepositoryFactory = SingleInstanceFactory(trafficReportRepositoryDefinition)
        module.indexPrimaryType(
            trafficReportRepositoryFactory
        )
        if (module._createdAtStart) {
            module.prepareForCreationAtStart(trafficReportRepositoryFactory)
        }
        KoinDefinition(module, trafficReportRepositoryFactory)

        val shlinkRepositoryDefinition = BeanDefinition<ShlinkRepository>(
                ScopeRegistry.rootScopeQualifier,
                ShlinkRepository::class,
                null,
                ShlinkRepositoryDefinition,
                Kind.Singleton,
                listOf()
        )
        val shlinkRepositoryFactory = SingleInstanceFactory(shlinkRepositoryDefinition)
        module.indexPrimaryType(
                shlinkRepositoryFactory
        )
        if (module._createdAtStart) {
                module.prepareForCreationAtStart(shlinkRepositoryFactory)
        }
        KoinDefinition(module, shlinkRepositoryFactory)
    }
}
