/*
 * Base view model for the settings screens, one settings type per subclass. From construction it
 * collects the repository's flow for that type and republishes each emission as settings, plus
 * whether reset applies. Save and reset only write to the repository, and the screen sees the
 * result when the flow emits again. Login state is read once, then updated by the login callbacks.
 */
package at.talvenex.smr.ui.logic.options.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.options.Settings
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.ui.base.BaseLoginViewModel
import kotlinx.coroutines.launch
import org.koin.core.component.inject

abstract class SettingsViewModel<T : Settings<*>>(
    private val SETTINGS_TYPE: SettingsType,
    authenticationRepository: AuthenticationRepository
) : BaseLoginViewModel(authenticationRepository) {
    private val settingsRepository: SettingsRepository by inject()

    private val mutableSettings = MutableLiveData<T>()
    val settings: LiveData<T> = mutableSettings

    private val mutableShowReset = MutableLiveData<Boolean>()
    val showReset: LiveData<Boolean> = mutableShowReset

    /**
     * Starts from the repository's login state at construction, so observers get a value before
     * any login or logout callback runs.
     */
    val mutableUserLoggedIn =
        MutableLiveData(authenticationRepository.isLoggedIn())
    val userLoggedIn: LiveData<Boolean> = mutableUserLoggedIn

    init {
        // Collection begins here, before any observer attaches; LiveData keeps the latest value
        // for screens that subscribe later.
        loadFromSettings()
    }

    private fun loadFromSettings() {
        viewModelScope.launch {
            // Runs in viewModelScope for as long as the view model lives, so every later save or
            // reset emits through here again.
            settingsRepository.getSettings(SETTINGS_TYPE).collect {
                mutableSettings.value = it as T
                // Reset is only offered while the settings differ from the defaults
                mutableShowReset.value = !settingsRepository.isDefaultSetting(it)
            }
        }
    }

    fun resetOptions() {
        viewModelScope.launch {
            settingsRepository.resetSettingsForSettingsType(SETTINGS_TYPE)
        }
    }

    fun save(settings: T) {
        viewModelScope.launch {
            // Invalid settings are dropped without feedback, and settings keeps its last stored
            // value.
            if (settings.isValid) {
                settingsRepository.saveSettings(settings)
            }
        }
    }

    override fun onLogin() {
        super.onLogin()
        mutableUserLoggedIn.value = true
    }

    override fun onLogout() {
        super.onLogout()
        mutableUserLoggedIn.value = false
    }
}
