/*
 * Holds one process-wide Dagger component for the automotive sub-app, built by buildWith from a
 * context, AutoPreferences and an AutoSmrPreferencesDelegate. buildWith must run before component
 * is read, because reading the unset lateinit property throws
 * UninitializedPropertyAccessException. Each call replaces the previous component.
 */
package at.talvenex.automotivefeaturecore

import android.content.Context

import at.talvenex.automotivefeaturecore.backend.storage.AutoPreferences
import at.talvenex.automotivefeaturecore.components.smr.AutoSmrPreferencesDelegate
import at.talvenex.automotivefeaturecore.components.smr.AutoSubAppComponent
import at.talvenex.automotivefeaturecore.components.smr.DaggerAutoSubAppComponent

object AutoSubAppComponentBuilder {
    lateinit var component: AutoSubAppComponent
        private set

    @Suppress("unused")
    fun buildWith(
        context: Context,
        preferences: AutoPreferences,
        autoSmrPreferencesDelegate: AutoSmrPreferencesDelegate
    ): AutoSubAppComponent {
        component = DaggerAutoSubAppComponent.builder()
            .autoSubAppModule(AutoSubAppModule(context, preferences, autoSmrPreferencesDelegate))
            .build()

        return component
    }
}
