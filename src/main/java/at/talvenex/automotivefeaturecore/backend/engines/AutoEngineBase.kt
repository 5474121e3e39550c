/*
 * Holds the two preference objects that injection fills in for AutoEngine's init. Both are
 * lateinit, so reading either before inject runs throws UninitializedPropertyAccessException.
 */
package at.talvenex.automotivefeaturecore.backend.engines

import at.talvenex.automotivefeaturecore.backend.storage.AutoPreferences
import at.talvenex.automotivefeaturecore.components.smr.AutoSmrPreferencesDelegate
import javax.inject.Inject

abstract class AutoEngineBase {

    @Inject
    lateinit var autoPreferences: AutoPreferences

    @Inject
    lateinit var autoSmrPreferences: AutoSmrPreferencesDelegate
}
