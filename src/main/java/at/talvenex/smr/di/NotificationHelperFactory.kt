/*
 * Builds NotificationHelper from the Android Application and the settings repository;
 * androidApplication() throws unless Koin was started with an Android context.
 */
package at.talvenex.smr.di

import at.talvenex.smr.util.notification.NotificationHelper
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val NotificationHelperFactory: Scope.(ParametersHolder) -> NotificationHelper = {
  NotificationHelper(androidApplication(), get<SmrSettingsRepository>())
}
