/*
 * Tests the options screens under Robolectric, checking both saved values and what the laid-out
 * screens show. The settings view models come from SmrTestSupport, and what they save must be read
 * back after a fresh SmrTestSupport.init on the same Application. Options fragments are hosted in
 * BaseActivity or OptionsActivity, and the window is measured and laid out by hand before their
 * rows are read. setUp and tearDown bracket every test with init and stop, so a test that calls
 * init again restarts the support in the middle of the test. The awaits let loads and saves finish
 * before anything is asserted.
 */
package at.talvenex.smr.ui.logic.options

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import at.talvenex.smr.R
import at.talvenex.smr.SmrTestApplication
import at.talvenex.smr.SmrTestSupport
import at.talvenex.smr.data.options.FuelSettings
import at.talvenex.smr.data.options.FuelType
import at.talvenex.smr.data.options.OptionType
import at.talvenex.smr.data.options.PartnerSettings
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.data.options.SettingOptionItem
import at.talvenex.smr.data.options.SettingsType
import at.talvenex.smr.ui.logic.options.settings.FuelSettingsViewModel
import at.talvenex.smr.ui.logic.options.settings.PartnerSettingsViewModel
import at.talvenex.smr.ui.base.BaseActivity
import at.talvenex.smr.ui.route.OptionsActivity
import at.talvenex.smr.ui.options.settings.FavoriteSettingsFragment
import at.talvenex.smr.ui.options.settings.TrafficSettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config

/** Options screens: the settings view models save through SettingsRepository into the app's preferences. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SmrTestApplication::class)
class SettingsTest {

    /**
     * Robolectric's Application, passed to every init, so a second init in the same test sees what
     * the first one stored.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = SmrTestSupport.init(app)

    @After
    fun tearDown() = SmrTestSupport.stop()

    /**
     * Waits until the settings have loaded, because callers dereference settings.value with !!,
     * which would throw while it is still null.
     */
    private fun fuelScreen(): FuelSettingsViewModel = SmrTestSupport.get<FuelSettingsViewModel>().also { vm ->
        SmrTestSupport.await(vm.settings) { it != null }
    }

    @Test
    fun savedFuelSettingsAreReadBackAfterARestart() {
        val screen = fuelScreen()
        // Starts from the loaded defaults. The favouritesOnly flag is what turns showReset on; the
        // fuel type alone does not, as the last-but-one test shows.
        screen.save(screen.settings.value!!.copy(selectedFuel = FuelType.NATURAL_GAS, favoritesOnly = true))
        // Waits for showReset to turn true before restarting, so the restart does not race the
        // save.
        SmrTestSupport.await(screen.showReset) { it == true }

        // A new start reads the preferences the first one wrote.
        SmrTestSupport.init(app)
        // Reads straight from the new start's repository. The cast assumes the FUEL entry holds
        // FuelSettings.
        val stored = SmrTestSupport.get<SettingsRepository>().getSettings(SettingsType.FUEL).value as FuelSettings
        assertEquals(FuelType.NATURAL_GAS, stored.selectedFuel)
        assertTrue(stored.favoritesOnly)
        // The freshly loaded view model must hold a value equal to the stored one.
        assertEquals(stored, fuelScreen().settings.value)
    }

    /** An options tab's fragment in the app's base activity, as the options screen holds it. */
    private fun showTab(tab: Fragment): BaseActivity = Robolectric.buildActivity(BaseActivity::class.java).also {
        // The theme is set before setup() drives onCreate, since views read it when they inflate.
        // commitNow then attaches the tab synchronously, so its views exist when showTab returns.
        it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
    }.setup().get().also { it.supportFragmentManager.beginTransaction().replace(android.R.id.content, tab).commitNow() }

    @Test
    fun annasFavouriteListsShowInTheFavouritesSettings() {
        // Signs in so the favourites tab has the account's lists to load.
        SmrTestSupport.signIn(app)
        val activity = showTab(FavoriteSettingsFragment())
        val lists = activity.findViewById<RecyclerView>(R.id.uiFavoriteListsRv)
        // Collects, depth-first, the texts of visible TextViews under v. A view that is not shown
        // cuts off its whole subtree.
        fun texts(v: View): List<String> = if (!v.isShown) emptyList() else if (v is TextView) listOf(v.text.toString())
            else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()
        // The texts of the rows the laid-out window shows (a device lays it out each frame).
        fun rows(): List<String> {
            val root = activity.window.decorView
            // Measures the window at exactly 1080 x 2340 px and lays it out, so the RecyclerView
            // binds and sizes the rows it has room for before they are read.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 2340)
            // Keeps only attached rows with a positive height, so rows given no space are not
            // counted.
            return (0 until lists.childCount).map { lists.getChildAt(it) }.filter { it.height > 0 }.flatMap { texts(it) }
        }

        // Polls on the main thread, up to the 15_000 limit, until all three names are shown. On a
        // timeout the AssertionError is replaced by one listing the rows seen and the list's size.
        try { SmrTestSupport.awaitMain(15_000) { rows().containsAll(listOf("Favoriten", "Urlaub", "Neue Liste")) } }
        catch (e: AssertionError) { throw AssertionError("rows shown: ${rows()}, list ${lists.width}x${lists.height}") }
    }

    @Test
    fun theTrafficTabsCheckboxRowsShowTheirWordsOnOneLine() {
        // Hosts the traffic tab without signing in and keeps only the decor view.
        val root = showTab(TrafficSettingsFragment()).window.decorView
        // The label of the "Staus" row as the laid-out window shows it.
        fun congestion(): TextView? {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 2340)
            // Yields null until the list exists and a row whose uiSwitchText reads "Staus" is
            // attached.
            return root.findViewById<RecyclerView>(R.id.uiTrafficOptions)?.let { list -> (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.uiSwitchText) }.firstOrNull { it.text == "Staus" } }
        }
        SmrTestSupport.awaitMain(15_000) { congestion() != null }
        // Each congestion() call lays the window out again. The label must have a width and fit on
        // a single line at 1080 px.
        assertTrue("${congestion()!!.width} px, ${congestion()!!.lineCount} lines", congestion()!!.width > 0 && congestion()!!.lineCount == 1)
    }

    @Test
    fun theDeleteListDialogsButtonsReadOnItsWhite() {
        // Signs in so the favourites tab lists the account's lists, "Urlaub" among them.
        SmrTestSupport.signIn(app)
        // The favourites tab of the options screen, in the theme the manifest gives that screen.
        val activity = Robolectric.buildActivity(OptionsActivity::class.java, Intent(app, OptionsActivity::class.java)
            .putExtra("EXTRA_OPTION_TYPE", OptionType.SETTING).putExtra("EXTRA_SELECTED_TAB", SettingOptionItem.FAVORITE as Parcelable)).setup().get()
        // Depth-first search for the first shown TextView whose text equals text; it returns null
        // when none matches.
        fun shown(root: View, text: String): View? = if (root is TextView && root.isShown && root.text == text) root
            else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(g.getChildAt(it), text) } }
        // Clicks the nearest view, from v upward, that has a click listener. first() throws if no
        // view in the chain has one.
        fun tap(v: View) = generateSequence(v) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        SmrTestSupport.awaitMain(15_000) { shown(activity.window.decorView, "Urlaub") != null }
        // Walks up from the "Urlaub" label to the first ancestor that contains a uiOptionsButton,
        // normally that label's row, and taps that button.
        tap(generateSequence(shown(activity.window.decorView, "Urlaub")) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(R.id.uiOptionsButton) })
        // Waits until the newest dialog, the one the options button opened, shows "Liste löschen".
        SmrTestSupport.awaitMain { ShadowDialog.getLatestDialog()?.window?.decorView?.let { shown(it, "Liste löschen") } != null }
        // Tapping that entry opens the confirmation dialog, which then becomes the latest dialog.
        tap(shown(ShadowDialog.getLatestDialog().window!!.decorView, "Liste löschen")!!)

        // The cast requires the newest dialog to be an androidx AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        for (button in listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE).map { dialog.getButton(it) }) {
            // 4.5:1 is the WCAG AA minimum contrast for normal text. Both buttons' current text
            // colours are checked against white.
            assertTrue("${button.text}", ColorUtils.calculateContrast(button.currentTextColor, Color.WHITE) >= 4.5)
        }
    }

    // Rules the job rests on

    @Test
    fun theFuelTypeAloneIsNoChangeAndResetKeepsIt() {
        val screen = fuelScreen()
        val defaults = screen.settings.value!!
        // Changes only the fuel type, then waits for it to appear in settings.
        screen.save(defaults.copy(selectedFuel = FuelType.NATURAL_GAS))
        SmrTestSupport.await(screen.settings) { it?.selectedFuel == FuelType.NATURAL_GAS }
        // A changed fuel type alone is not a deviation from the defaults, so no reset is offered.
        assertEquals(false, screen.showReset.value)

        screen.save(screen.settings.value!!.copy(favoritesOnly = true))
        SmrTestSupport.await(screen.showReset) { it == true }
        // The favourites flag made the settings differ, so the reset is offered and applied here.
        screen.resetOptions()

        SmrTestSupport.await(screen.showReset) { it == false }
        // The reset restores every default except the fuel type, which stays NATURAL_GAS.
        assertEquals(defaults.copy(selectedFuel = FuelType.NATURAL_GAS), screen.settings.value)
    }

    @Test
    fun invalidSettingsAreNotSaved() {
        val screen: PartnerSettingsViewModel = SmrTestSupport.get()
        SmrTestSupport.await(screen.settings) { it != null }
        // All seven flags are false.
        val none = PartnerSettings(false, false, false, false, false, false, false)

        screen.save(none)
        SmrTestSupport.awaitMain { true }

        // The stored PARTNERS entry must still report isValid, so the all-false value did not
        // replace it.
        assertTrue((SmrTestSupport.get<SettingsRepository>().getSettings(SettingsType.PARTNERS).value as PartnerSettings).isValid)
    }
}
