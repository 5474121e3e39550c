/*
 * Mirrors the repository's login state flow into LiveData and dispatches logged-in and logged-out
 * states to hooks that subclasses override. login runs the repository call off the main thread and
 * returns a new LiveData for each call. doOnLogin runs its callback at once when a session exists,
 * or else after a successful login.
 */
package at.talvenex.smr.ui.base

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import at.talvenex.smr.data.authentication.AuthenticationRepository
import at.talvenex.smr.data.authentication.LoginState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BaseLoginViewModel(private val authenticationRepository: AuthenticationRepository) : BaseViewModel() {
    init {
        viewModelScope.launch {
            // Collection lasts until viewModelScope is cancelled, which happens when the ViewModel
            // is cleared.
            authenticationRepository.loginStateChangeFlow.collect { loginState ->
                mutableuserLoginStateChanges.value = loginState

                // Any other state only updates the LiveData and calls no hook.
                when(loginState) {
                    LoginState.LOGGED_IN -> onLogin()
                    LoginState.LOGGED_OUT -> onLogout()
                    else -> {}
                }
            }
        }
    }

    private val mutableuserLoginStateChanges = MutableLiveData<LoginState>()

    val userLoginStateChanges: LiveData<LoginState> = mutableuserLoginStateChanges

    fun login(activity: Activity): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()

        viewModelScope.launch(Dispatchers.IO) {
            // postValue is needed because this runs on an IO thread, and the returned LiveData
            // stays empty until the call finishes.
            liveData.postValue(authenticationRepository.login(activity))
        }

        return liveData
    }

    fun isUserLoggedIn(): Boolean {
        return authenticationRepository.isLoggedIn()
    }

    open fun doOnLogin(activity: Activity, viewLifecycleOwner: LifecycleOwner, onLogin: () -> Unit) {
        if(isUserLoggedIn()) {
            onLogin()
        } else {
            // On a false result onLogin never runs, and the observer stays attached until
            // viewLifecycleOwner is destroyed.
            login(activity).observe(viewLifecycleOwner) { signedIn ->
                if(signedIn) {
                    onLogin()
                }
            }
        }
    }

    open fun onLogin() {

    }

    open fun onLogout() {

    }
}
