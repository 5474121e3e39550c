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

object KoinModules {

    /**
     * Module to provide permission [at.talvenex.smr.util.permissions.PermissionManager] implementation
     */
    val permissionModule: Module = module {
        // single means one shared instance per Koin container, created lazily on its first
        // request.
        single<PermissionManager> {
            object : PermissionManager {
                override fun isPermissionGranted(permission: String): Boolean {
                    // get() runs on every call, so the Context is looked up in the Koin container
                    // each time. Any result other than PERMISSION_GRANTED, including denied,
                    // returns false.
                    return ContextCompat.checkSelfPermission(
                        get(),
                        permission
                    ) == PackageManager.PERMISSION_GRANTED
                }
            }
        }
        // The two get() calls are resolved by parameter type, so a binding must exist for each
        // parameter's type.
        single<LocationPermissionManager> { LocationPermissionManagerImpl(get(), get()) }
    }

    /**
     * Module definitions to provide repositories
     */
    val repositoryModule: Module = module {
        // shared pref delegate to read/write from shared prefs
        single { PrefDelegate(get()) }

        single { ApplicationPrefDelegate(get()) }

        // settings repo to access and save app's settings
        single<SettingsRepository> { SettingsRepositoryImpl(get(), get()) }

        single<SmrSettingsRepository> { SmrSettingsRepositoryImpl(get()) }

        single<PoiRepository> {
            // Each get() resolves by the matching constructor parameter's type. Adding a parameter
            // needs a binding registered for that type, or resolution fails at runtime on first
            // use, not at compile time.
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
}
