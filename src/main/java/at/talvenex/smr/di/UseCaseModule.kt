/*
 * Registers two use cases as Koin singletons, their constructor arguments resolved by type through
 * get().
 */
package at.talvenex.smr.di

import at.talvenex.smr.net.usecase.GetActiveChargingSessionsUseCase
import at.talvenex.smr.net.usecase.GetGPXExportUseCase
import org.koin.dsl.module

val useCaseModule = module {
    single { GetGPXExportUseCase(get(), get()) }
    single { GetActiveChargingSessionsUseCase(get()) }
}
