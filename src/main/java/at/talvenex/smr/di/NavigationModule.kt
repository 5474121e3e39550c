package at.talvenex.smr.di

import org.koin.dsl.ModuleDeclaration

/**
 * KoinModules.createAppModule lists a navigation module; nothing in smr resolves a navigation
 * binding from Koin, so it declares no definitions.
 */
internal val navigationModuleDeclaration: ModuleDeclaration = {}
