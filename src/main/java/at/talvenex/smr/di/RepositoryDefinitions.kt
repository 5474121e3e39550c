/*
 * Koin definition lambdas for preferences and repositories. Each declares the interface as its
 * result type while building the implementation, so lookups by the interface find it. Every
 * constructor argument is a get() whose type Kotlin infers from that parameter, resolved from the
 * same scope when the lambda runs. Each call builds a new instance, so whether one is shared
 * depends on how the lambda is registered.
 */
package at.talvenex.smr.di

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
import at.talvenex.smr.util.sharedprefs.ApplicationPrefDelegate
import at.talvenex.smr.util.sharedprefs.PrefDelegate
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/*
 * The definition lambdas RepositoryModule registers; each builds the same instance as the
 * matching single in KoinModules.repositoryModule.
 */

internal val PrefDelegateDefinition: Scope.(ParametersHolder) -> PrefDelegate = {
    PrefDelegate(get())
}

/**
 * Like PrefDelegate, it takes a single dependency resolved by its parameter type.
 */
internal val ApplicationPrefDelegateDefinition: Scope.(ParametersHolder) -> ApplicationPrefDelegate = {
    ApplicationPrefDelegate(get())
}

/**
 * Typed as SettingsRepository, so a lookup for SettingsRepositoryImpl itself does not match this
 * definition.
 */
internal val SettingsRepositoryDefinition: Scope.(ParametersHolder) -> SettingsRepository = {
    SettingsRepositoryImpl(get(), get())
}

internal val SmrSettingsRepositoryDefinition: Scope.(ParametersHolder) -> SmrSettingsRepository = {
    SmrSettingsRepositoryImpl(get())
}

/**
 * Nine get() calls, one per constructor parameter in order. A parameter added to PoiRepositoryImpl
 * needs another get() here and a definition of its type, or resolution fails when this repository
 * is first requested.
 */
internal val PoiRepositoryDefinition: Scope.(ParametersHolder) -> PoiRepository = {
    PoiRepositoryImpl(get(), get(), get(), get(), get(), get(), get(), get(), get())
}

/**
 * Six dependencies, each resolved by the type of the matching constructor parameter.
 */
internal val FavoriteRepositoryDefinition: Scope.(ParametersHolder) -> FavoriteRepository = {
    FavoriteRepositoryImpl(get(), get(), get(), get(), get(), get())
}

internal val LiabilityRepositoryDefinition: Scope.(ParametersHolder) -> LiabilityRepository = {
    LiabilityRepositoryImpl(get(), get())
}

internal val CountryInfoRepositoryDefinition: Scope.(ParametersHolder) -> CountryInfoRepository = {
    CountryInfoRepositoryImpl(get(), get())
}

internal val OnBoardingRepositoryDefinition: Scope.(ParametersHolder) -> OnBoardingRepository = {
    OnBoardingRepositoryImpl(get(), get(), get())
}

/**
 * Four dependencies; a missing definition for any of them only fails when this repository is
 * resolved.
 */
internal val TrafficReportRepositoryDefinition: Scope.(ParametersHolder) -> TrafficReportRepository = {
    TrafficReportRepositoryImpl(get(), get(), get(), get())
}

internal val ShlinkRepositoryDefinition: Scope.(ParametersHolder) -> ShlinkRepository = {
    ShlinkRepositoryImpl(get())
}
