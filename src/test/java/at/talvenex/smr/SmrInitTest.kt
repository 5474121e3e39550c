/*
 * Checks Smr.init through SmrTestSupport. It confirms that Koin holds the settings and
 * repositories init registers, that the environment comes from the base URL's path, and that with
 * initKoin false the modules join a Koin the host has already started. tearDown stops Koin after
 * every test, because Koin's context is global and would otherwise carry into the next test.
 */
package at.talvenex.smr

import android.app.Application
import at.talvenex.smr.api.SmrSettings
import at.talvenex.smr.data.authentication.AuthenticationParams
import at.talvenex.smr.data.options.FuelType
import at.talvenex.smr.data.poi.PoiRepository
import at.talvenex.smr.util.sharedprefs.SmrSettingsRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Smr.init: Koin started with the app module, SmrSettings resolved, the environment from the base URL. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SmrTestApplication::class)
class SmrInitTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = SmrTestSupport.stop()

    @Test
    fun initStartsKoinAndResolvesTheSettings() {
        SmrTestSupport.init(app)

        // assertSame proves that Smr.settings is the very instance Koin hands out.
        assertSame(SmrTestSupport.get<SmrSettings>(), Smr.settings)
        // SmrTestSupport.init passes no appName, so the repository's name is the one from the
        // app's string resource.
        assertEquals(app.getString(R.string.smr_app_name), SmrTestSupport.get<SmrSettingsRepository>().appName)
        assertNotNull(SmrTestSupport.get<PoiRepository>())
        // The server on the loopback address names no environment.
        assertNull(Smr.environment.value)
        // The stored fuel type is read back through the settings repository.
        runBlocking { Smr.settings.setFuelType(FuelType.NATURAL_GAS) }
        assertEquals(FuelType.NATURAL_GAS, Smr.settings.fuelType)
    }

    // Rules the job rests on

    @Test
    fun environmentFollowsTheFirstNameFoundInTheBaseUrl() {
        val base = SmrTestSupport.serverUrl()
        // Each pair is a path segment and the environment expected from it. For example,
        // "alpha-prod" gives "alpha", the name that comes first. Every round calls init, which
        // stops the previous Koin, so each base URL starts fresh.
        listOf("alpha" to "alpha", "beta" to "beta", "prod" to "prod", "alpha-prod" to "alpha").forEach { (path, env) ->
            SmrTestSupport.init(app, "$base$path/")
            assertEquals(env, Smr.environment.value)
        }
    }

    @Test
    fun withoutInitKoinTheModulesJoinTheHostsKoin() {
        // The host starts Koin with its own context, so Smr.init below is told not to start it
        // again.
        startKoin { androidContext(app) }
        Smr.init(
            context = app,
            appName = "Host",
            authenticationParams = AuthenticationParams(SmrTestSupport.ACCOUNT_TYPE, SmrTestSupport.TOKEN_TYPE),
            urlConfiguration = UrlConfiguration(SmrTestSupport.serverUrl(), emptyMap()),
            initKoin = false,
            enableOnboarding = false,
        )

        // The appName and enableOnboarding passed above are read back from the repository, which
        // shows the modules were loaded into the host's Koin.
        assertEquals("Host", SmrTestSupport.get<SmrSettingsRepository>().appName)
        assertFalse(SmrTestSupport.get<SmrSettingsRepository>().showOnboarding())
    }
}
