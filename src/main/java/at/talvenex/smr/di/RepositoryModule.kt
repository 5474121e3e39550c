/*
 * Collects the data-layer bindings into one Koin module function: invoke adds a single definition
 * for each preference delegate, repository and manager to the module it is given. Registration
 * order does not decide resolution, because each definition lambda pulls its own dependencies from
 * the scope only when its instance is built. The view model factories, such as those for parking
 * settings and the search bottom sheet, take AuthenticationRepository and TransportationRepository
 * from these bindings, so every view model built that way shares the same instances.
 */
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
import org.koin.core.module.Module

/**
 * Registers every repository and manager in the root scope as a Koin singleton (no qualifier, no
 * secondary types), each through its definition lambda.
 */
internal object RepositoryModule: (Module) -> Unit {
    /**
     * The explicit type argument is the key each instance is bound under, so consumers must
     * request these exact types rather than implementation classes.
     */
    override fun invoke(module: Module) {
        module.single<PrefDelegate>(definition = PrefDelegateDefinition)
        module.single<ApplicationPrefDelegate>(definition = ApplicationPrefDelegateDefinition)

        // SearchManager gets its own singleton alongside SearchRepository; they are two
        // independent bindings, not one object registered under two types.
        module.single<SearchRepository>(definition = SearchRepositoryDefinition)
        module.single<SearchManager>(definition = SearchManagerDefinition)

        module.single<AuthenticationRepository>(definition = AuthenticationRepositoryDefinition)

        module.single<TransportationRepository>(definition = TransportationRepositoryDefinition)
        module.single<RouteRepository>(definition = RouteRepositoryDefinition)
        module.single<RouteManager>(definition = RouteManagerDefinition)
        module.single<RouteOptionsRepository>(definition = RouteOptionsRepositoryDefinition)
        module.single<SettingsRepository>(definition = SettingsRepositoryDefinition)

        // SmrSettingsRepository is a separate binding from SettingsRepository above, so each type
        // resolves to its own single instance.
        module.single<SmrSettingsRepository>(definition = SmrSettingsRepositoryDefinition)
        module.single<PoiRepository>(definition = PoiRepositoryDefinition)
        module.single<FavoriteRepository>(definition = FavoriteRepositoryDefinition)
        module.single<LiabilityRepository>(definition = LiabilityRepositoryDefinition)
        module.single<CountryInfoRepository>(definition = CountryInfoRepositoryDefinition)
        module.single<OnBoardingRepository>(definition = OnBoardingRepositoryDefinition)
        module.single<TrafficReportRepository>(definition = TrafficReportRepositoryDefinition)
        module.single<ShlinkRepository>(definition = ShlinkRepositoryDefinition)
    }
}
