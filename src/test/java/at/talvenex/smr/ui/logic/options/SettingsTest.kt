package at.talvenex.smr.ui.logic.options

import android.app.Application
import at.talvenex.smr.SmrTestApplication
import at.talvenex.smr.SmrTestSupport
import at.talvenex.smr.data.options.FuelSettings
import at.talvenex.smr.data.options.FuelType
import at.talvenex.smr.data.options.PartnerSettings
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.ui.logic.options.settings.FuelSettingsViewModel
import at.talvenex.smr.ui.logic.options.settings.PartnerSettingsViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Options screens: the settings view models save through SettingsRepository into the app's preferences. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SmrTestApplication::class)
class SettingsTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = SmrTestSupport.init(app)

    @After
    fun tearDown() = SmrTestSupport.stop()

    private fun fuelScreen(): FuelSettingsViewModel = SmrTestSupport.get<FuelSettingsViewModel>().also { vm ->
        SmrTestSupport.await(vm.settings) { it != null }
    }

    @Test
    fun savedFuelSettingsAreReadBackAfterARestart() {
        val screen = fuelScreen()
        screen.save(screen.settings.value!!.copy(selectedFuel = FuelType.NATURAL_GAS, favoritesOnly = true))
        SmrTestSupport.await(screen.showReset) { it == true }

        // A new start reads the preferences the first one wrote.
        SmrTestSupport.init(app)
        val stored = SmrTestSupport.get<SettingsRepository>().getSettings(SettingsType.FUEL).value as FuelSettings
        assertEquals(FuelType.NATURAL_GAS, stored.selectedFuel)
        assertTrue(stored.favoritesOnly)
        assertEquals(stored, fuelScreen().settings.value)
    }

    // Rules the job rests on

    @Test
    fun theFuelTypeAloneIsNoChangeAndResetKeepsIt() {
        val screen = fuelScreen()
        val defaults = screen.settings.value!!
        screen.save(defaults.copy(selectedFuel = FuelType.NATURAL_GAS))
        SmrTestSupport.await(screen.settings) { it?.selectedFuel == FuelType.NATURAL_GAS }
        assertEquals(false, screen.showReset.value)

        screen.save(screen.settings.value!!.copy(favoritesOnly = true))
        SmrTestSupport.await(screen.showReset) { it == true }
        screen.resetOptions()

        SmrTestSupport.await(screen.showReset) { it == false }
        assertEquals(defaults.copy(selectedFuel = FuelType.NATURAL_GAS), screen.settings.value)
    }

    @Test
    fun invalidSettingsAreNotSaved() {
        val screen: PartnerSettingsViewModel = SmrTestSupport.get()
        SmrTestSupport.await(screen.settings) { it != null }
        val none = PartnerSettings(false, false, false, false, false, false, false)

        screen.save(none)
        SmrTestSupport.awaitMain { true }

        assertTrue((SmrTestSupport.get<SettingsRepository>().getSettings(SettingsType.PARTNERS).value as PartnerSettings).isValid)
    }
}
