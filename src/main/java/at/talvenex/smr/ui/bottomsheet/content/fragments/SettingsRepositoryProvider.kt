/*
 * Fetches the SettingsRepository from the Koin scope of the given component on each call. The
 * optional qualifier and parameters are forwarded, so the lookup can wait until first use.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package at.talvenex.smr.ui.bottomsheet.content.fragments

import android.content.ComponentCallbacks

import at.talvenex.smr.data.options.SettingsRepository

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SettingsRepositoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SettingsRepository {
    override fun invoke() =
        callbacks.getKoinScope().get<SettingsRepository>(
            qualifier,
            parameters
        )
}
