package at.talvenex.smr

import android.accounts.AccountManager
import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import at.talvenex.core.CoreTestSupport
import at.talvenex.fusion.user.FakeAndroidKeyStore
import at.talvenex.fusion.user.User
import at.talvenex.fusion.user.service.UserService
import at.talvenex.fusion.user.service.observer.UserStateObserver
import at.talvenex.fusion.user.service.provider.UserServiceProvider
import at.talvenex.fusion.user.userservice.CipherUtils
import at.talvenex.fusion.user.userservice.FusionUserService
import at.talvenex.smr.data.authentication.AuthenticationParams
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.fail
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatformTools
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The app's Application in short for smart routing: it hands out the fusion user service as
 * OEApplication does (getSystemService with UserServiceProvider's name, a FusionUserService on the
 * msg base URL and the app's account type).
 */
class SmrTestApplication : Application() {
    override fun getSystemService(name: String): Any? =
        if (name == UserServiceProvider::class.java.name) SmrTestSupport.userServiceProvider(this)
        else super.getSystemService(name)
}

/**
 * Starts smart routing the way the app shell's initializeSmartRouting does: Smr.init with the
 * app's account type, the "ssoid" token type and a UrlConfiguration on the stand-in server.
 */
object SmrTestSupport {

    const val ACCOUNT_TYPE = "at.talvenex.test"
    const val TOKEN_TYPE = "ssoid"

    fun serverUrl(): String = CoreTestSupport.server.baseUrl()

    fun userServiceProvider(app: Application) = object : UserServiceProvider {
        override fun createUserService(): UserService = FusionUserService(
            AccountManager.get(app), CoreTestSupport.serverUrl() + "/msg", ACCOUNT_TYPE, TOKEN_TYPE, CipherUtils(app)
        )
    }

    /** Smr.init as initializeSmartRouting calls it; Koin of an earlier test is stopped first. */
    fun init(app: Application, baseUrl: String = serverUrl()) {
        FakeAndroidKeyStore.install()
        stopKoin()
        Smr.init(
            context = app,
            authenticationParams = AuthenticationParams(ACCOUNT_TYPE, TOKEN_TYPE),
            urlConfiguration = UrlConfiguration(baseUrl = baseUrl, headers = emptyMap()),
        )
    }

    inline fun <reified T : Any> get(): T = KoinPlatformTools.defaultContext().get().get(T::class)

    /** Signs in through the fusion user service, which keeps the account and its ssoid token in the AccountManager. */
    fun signIn(app: Application, user: String = CoreTestSupport.ANNA, password: String = CoreTestSupport.ANNA_PASSWORD) {
        val service = userServiceProvider(app).createUserService()
        var done = false
        service.userStateObserver.subscribe(object : UserStateObserver.LoginCallback {
            override fun onLoginSuccess(user: User) { done = true }
            override fun onLoginFailure(exception: RuntimeException) = fail("login failed: $exception")
            override fun onLoginFailure(statusCode: Int, exception: RuntimeException) = fail("login failed: $statusCode")
        })
        service.login(user, password)
        awaitMain { done }
    }

    fun stop() = stopKoin()

    /**
     * Runs the main looper until [done] holds, moving its clock on with the real time, so the
     * view models' delays (coroutines on the main dispatcher) come due; the clients answer on
     * their own threads.
     */
    fun awaitMain(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("no answer within $timeoutMs ms")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Observes [live] (as the screens do) until [done] holds for its value. */
    fun <T> await(live: LiveData<T>, timeoutMs: Long = 10_000, done: (T?) -> Boolean): T? {
        val observer = Observer<T> { }
        live.observeForever(observer)
        try {
            awaitMain(timeoutMs) { done(live.value) }
            return live.value
        } finally {
            live.removeObserver(observer)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun stub(path: String): String =
        OkHttpClient().newCall(Request.Builder().url(serverUrl() + path.trimStart('/')).build())
            .execute().use { it.body!!.string() }
}
