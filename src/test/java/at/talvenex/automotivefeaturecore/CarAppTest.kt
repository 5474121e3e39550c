/*
 * Drives the car app end to end under Robolectric. Each test builds a Car, which starts
 * POIService's session on the test host. It then clicks menu tiles, rows and list entries through
 * CarTestSupport's click, select and toggle helpers, and reads back the template of whichever
 * screen is on top. The init block rebuilds the components and resets AutoEngine for every test,
 * because JUnit creates a new test instance per method. Tests that need POI data wait in loadedCar
 * until all four AutoEngine lists are filled; rows, titles and describe flatten templates into
 * strings for the assertions.
 */
package at.talvenex.automotivefeaturecore

import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.LongMessageTemplate
import androidx.car.app.model.PaneTemplate
import androidx.car.app.model.PlaceListMapTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.GridItem
import androidx.car.app.model.Template
import at.talvenex.automotivefeaturecore.CarTestSupport.await
import at.talvenex.automotivefeaturecore.CarTestSupport.click
import at.talvenex.automotivefeaturecore.CarTestSupport.select
import at.talvenex.automotivefeaturecore.CarTestSupport.toggle
import at.talvenex.automotivefeaturecore.backend.engines.AutoEngine
import at.talvenex.automotivefeaturecore.screens.ElectricStationDetailsScreen
import at.talvenex.automotivefeaturecore.screens.FuelDetailsScreen
import at.talvenex.automotivefeaturecore.screens.MenuScreen
import at.talvenex.automotivefeaturecore.screens.NothilfeInfoScreen
import at.talvenex.automotivefeaturecore.screens.ParkingDetailsScreen
import at.talvenex.automotivefeaturecore.screens.SiteDetailsScreen
import at.talvenex.baseshared.MortarTestApplication
import at.talvenex.subappfuel.backend.engines.FuelEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The Android Auto app through POIService → POISession → MenuScreen, on the car app library's test
 * host, with the GIS lists from the stand-in server around a position in Vienna.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MortarTestApplication::class)
class CarAppTest {

    private val application = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test method, so each test starts with fresh components, no lists or
     * location, and the default filters: price sort, distance 0, all plugs, both price filters and
     * the open-only filter off.
     */
    init {
        CarTestSupport.build(application)
    }

    /**
     * Asks whichever screen is on top right now, so after a click that pushed a screen this reads
     * the pushed screen's template.
     */
    private fun template(car: CarTestSupport.Car): Template = car.top.onGetTemplate()

    /**
     * Only these two template types carry a row list here; any other type fails with an error
     * naming the template. The !! throws if the template has no item list, and the cast throws if
     * the list holds items that are not Rows.
     */
    private fun rows(template: Template): List<Row> = when (template) {
        is PlaceListMapTemplate -> template.itemList!!.items
        is ListTemplate -> template.singleList!!.items
        else -> error("no list in $template")
    }.map { it as Row }

    /**
     * Row titles as plain strings in display order, which is what most assertions compare.
     */
    private fun titles(template: Template) = rows(template).map { it.title.toString() }

    /**
     * Reads the menu screen kept from session start, not the top screen, so a tile can be clicked
     * while settings or a detail screen is on top. first throws NoSuchElementException when no
     * tile has exactly this title.
     */
    private fun tile(car: CarTestSupport.Car, title: String) {
        val menu = car.menu.onGetTemplate() as GridTemplate
        click(menu.singleList!!.items.map { it as GridItem }.first { it.title.toString() == title })
    }

    /** The car app with its four lists loaded around the test position. */
    private fun loadedCar(): CarTestSupport.Car {
        val car = CarTestSupport.Car(application)
        // The four lists arrive asynchronously from the GIS server, so this polls the main looper
        // until none is null. It fails after CarTestSupport's default of 10 000 ms.
        await(what = "POI lists") {
            AutoEngine.getFuelStations() != null && AutoEngine.getElectricStations() != null &&
                AutoEngine.getParkingSites() != null && AutoEngine.getTalvenexSites() != null
        }
        return car
    }

    @Test
    fun sessionStartsOnTheMenuWithItsTiles() {
        // No wait for the lists here, since only the menu is checked.
        val car = CarTestSupport.Car(application)
        assertTrue(car.top is MenuScreen)
        val menu = template(car) as GridTemplate
        assertEquals(application.getString(R.string.app_name), menu.title.toString())
        // The expected order is the order of the GridTemplate's items, not just the set of tiles.
        assertEquals(listOf("120", "Stützpunkte", "Tanken", "Laden", "Parken", "Einstellungen"),
            menu.singleList!!.items.map { (it as GridItem).title.toString() })
    }

    @Test
    fun fuelStationsNearTheLocationAreListedCheapestDieselFirst() {
        val car = loadedCar()
        tile(car, "Tanken")
        val list = template(car) as PlaceListMapTemplate
        // Not loading, because loadedCar waited for the lists before the tile was opened.
        assertFalse(list.isLoading)
        // Sorted by the diesel price (the stored default sort), three rows (half the host's limit of 6).
        assertEquals(listOf("Donau Diskont Floridsdorf", "Murtal Energie Graz Süd", "Salzach Tank Liefering"), titles(list))
        // The first text of a fuel row is the price of the preferred fuel, formatted with a comma
        // decimal separator.
        assertEquals("€ 1,539", rows(list)[0].texts[0].toString())
        // Graz Süd is open 06:00-21:00 (the server's Vienna time), Floridsdorf all day.
        val grazOpen = java.time.ZonedDateTime.now(java.time.ZoneId.of("Europe/Vienna")).hour in 6..20
        assertEquals(listOf("Geöffnet", if (grazOpen) "Geöffnet" else "Geschlossen"), rows(list).take(2).map { it.texts[1].toString() })
    }

    @Test
    fun fuelStationDetailShowsTheStation() {
        val car = loadedCar()
        tile(car, "Tanken")
        // Clicking the cheapest row pushes that station's detail screen.
        click(rows(template(car))[0])
        val detail = car.top as FuelDetailsScreen
        // Passing the flattened text as the assertion message shows what the detail screen held if
        // the check fails.
        val text = describe(detail.onGetTemplate())
        assertTrue(text, text.contains("Donau Diskont Floridsdorf"))
    }

    @Test
    fun electricStationsNearTheLocationWithTheirPlugs() {
        val car = loadedCar()
        tile(car, "Laden")
        val list = template(car) as PlaceListMapTemplate
        assertEquals(listOf("Club E-Power Mariahilf", "Stadtwerk Laden Kagran", "Club E-Power Linz Hafen"), titles(list))
        // The first text joins each plug type with its power, separated by commas.
        assertEquals("Typ 2: 22 kW, CCS/Combo 2: 50 kW, CHAdeMO: 50 kW", rows(list)[0].texts[0].toString())
        click(rows(list)[0])
        assertTrue(car.top is ElectricStationDetailsScreen)
        assertTrue(describe(car.top.onGetTemplate()).contains("Club E-Power Mariahilf"))
    }

    @Test
    fun parkingNearTheLocationAndItsDetail() {
        val car = loadedCar()
        tile(car, "Parken")
        val list = template(car) as PlaceListMapTemplate
        // Cheapest hourly price first (the stored default sort); Hütteldorf has no price.
        assertEquals(listOf("Parkplatz Messe", "Garage Hauptplatz Graz", "Garage Naschmarkt"), titles(list))
        click(rows(list)[2])
        assertTrue(car.top is ParkingDetailsScreen)
        assertTrue(describe(car.top.onGetTemplate()).contains("Garage Naschmarkt"))
    }

    @Test
    fun clubSitesNearTheLocationAndTheirDetail() {
        val car = loadedCar()
        tile(car, "Stützpunkte")
        val list = template(car) as PlaceListMapTemplate
        assertEquals("Club-Stützpunkt Wien Erdberg", titles(list)[0])
        click(rows(list)[0])
        assertTrue(car.top is SiteDetailsScreen)
        assertTrue(describe(car.top.onGetTemplate()).contains("Club-Stützpunkt Wien Erdberg"))
    }

    @Test
    fun sortAndMaximumDistanceFiltersChangeTheFuelList() {
        val car = loadedCar()
        tile(car, "Einstellungen")
        // Captured once: choosing a sort or distance pushes a list on top, but the settings rows
        // are always read from this screen's freshly built template.
        val settings = car.top
        // Sort by distance.
        click(rows(settings.onGetTemplate()).first { it.title.toString() == "Sortierung" })
        val sortList = (template(car) as ListTemplate).singleList!!
        // Selection is by enum ordinal, so this only works while the sort list rows follow the
        // declaration order of SortTypes.
        select(sortList, AutoEngine.SortTypes.DISTANCE.ordinal)
        assertEquals(AutoEngine.SortTypes.DISTANCE, AutoEngine.getSortTypeSelected())
        // At most 5 km away.
        click(rows(settings.onGetTemplate()).first { it.title.toString() == "Maximale Entfernung" })
        val distances = (template(car) as ListTemplate).singleList!!
        // The row index is the position of 5 among the keys of the distance map, so the map's
        // iteration order must match the rows' order.
        select(distances, AutoEngine.getMaximumDistanceTypes().keys.indexOf(5))
        assertEquals(5, AutoEngine.getMaximumDistance())

        tile(car, "Tanken")
        // With distance sort and a 5 km limit, only the two Alpin stations remain, nearest first.
        assertEquals(listOf("Alpin Tankstelle Gürtel", "Alpin Tankstelle Erdberg"), titles(template(car)))
    }

    @Test
    fun fuelTypeFilterOffersTheFuelsAndTheChoiceReordersTheFuelList() {
        val car = loadedCar()
        tile(car, "Einstellungen")
        click(rows(car.top.onGetTemplate()).first { it.title.toString() == "Kraftstoff wählen" })
        // Inside the fuel choice screen, the Filter row opens the fuel list.
        click(rows(template(car)).first { it.title.toString() == "Filter" })
        val fuels = (template(car) as ListTemplate).singleList!!
        // Strom (FuelList's first entry) is not offered; diesel is the stored default.
        assertEquals(listOf("Diesel", "Super", "Erdgas"), fuels.items.map { (it as Row).title.toString() })
        // Index 0 is diesel, the default set by SmrPreferences.
        assertEquals(0, fuels.selectedIndex)

        // Index 2 is Erdgas. The two asserts after it check that the choice reaches both
        // AutoEngine and FuelEngine.
        select(fuels, 2)
        assertEquals("erdgas", AutoEngine.getPreferredFuelType().key)
        assertEquals("erdgas", FuelEngine.getInstance().preferredFuel.key)

        tile(car, "Tanken")
        val list = template(car) as PlaceListMapTemplate
        // Only the two Alpin stations sell natural gas: cheapest first, the others after them.
        assertEquals(listOf("Alpin Tankstelle Gürtel", "Alpin Tankstelle Erdberg", "Donau Diskont Floridsdorf"), titles(list))
        // The row price is now the natural gas price rather than diesel's.
        assertEquals("€ 1,299", rows(list)[0].texts[0].toString())
        click(rows(list)[0])
        val detail = describe(car.top.onGetTemplate())
        assertTrue(detail, detail.contains("Erdgas: € 1,299"))
    }

    @Test
    fun plugFilterKeepsOnlyStationsWithAChosenPlug() {
        val car = loadedCar()
        tile(car, "Einstellungen")
        click(rows(car.top.onGetTemplate()).first { it.title.toString() == "Kraftstoff wählen" })
        click(rows(template(car)).first { it.title.toString() == "Ladefilter" })
        val plugs = template(car)
        // Everything is selected at first: switch off every plug but CHAdeMO.
        rows(plugs).filter { it.title.toString() != "CHAdeMO" }.forEach { toggle(it, false) }
        // Compared by enum name, which is why CHAdeMO appears as CHA_DE_MO.
        assertEquals(listOf("CHA_DE_MO"), AutoEngine.getSelectedPlugTypes().map { it.name })

        tile(car, "Laden")
        // Mariahilf is the only listed station with a CHAdeMO plug, as its row text in the
        // electric test shows.
        assertEquals(listOf("Club E-Power Mariahilf"), titles(template(car)))
    }

    @Test
    fun nothilfeListsTheContactsAndOpensTheBreakdownNumber() {
        // No loadedCar here: the contact list does not depend on the POI lists.
        val car = CarTestSupport.Car(application)
        tile(car, "120")
        val nothilfe = template(car) as ListTemplate
        assertEquals(listOf("Pannenhilfe 120", "Schutzbrief-Nothilfe", "Telemedizin"), titles(nothilfe))
        click(rows(nothilfe)[0])
        val info = car.top as NothilfeInfoScreen
        val message = info.onGetTemplate() as LongMessageTemplate
        assertEquals("Pannenhilfe 120", message.title.toString())
        // The first action's title is the number itself.
        assertEquals("120", message.actions[0].title.toString())
    }

    @Test
    fun settingsTogglesAreStored() {
        val car = CarTestSupport.Car(application)
        tile(car, "Einstellungen")
        val settings = car.top
        val openOnly = rows(settings.onGetTemplate()).first { it.title.toString() == "Nur geöffnete anzeigen" }
        // Off at first, because the build in init resets the open-only filter to false.
        assertFalse(openOnly.toggle!!.isChecked)
        toggle(openOnly, true)
        assertTrue(AutoEngine.getShowOnlyOpenedPOIs())
        toggle(rows(settings.onGetTemplate()).first { it.title.toString() == "Nur Tankstellen mit Preisen" }, true)
        assertTrue(AutoEngine.getFuelStationsShowOnlyWithPrices())
        // Read again after the second toggle, to show that the first choice survives a rebuilt
        // template.
        assertTrue(rows(settings.onGetTemplate()).first { it.title.toString() == "Nur geöffnete anzeigen" }.toggle!!.isChecked)
    }

    @Test
    fun listsStayEmptyAndLoadingWhenTheServerCannotBeReached() {
        // A port nobody listens on.
        val closed = java.net.ServerSocket(0).use { it.localPort }
        // Rebuilding with this URL replaces the service AutoEngine got in init, so every list
        // request goes to the closed port.
        CarTestSupport.build(application, "http://127.0.0.1:$closed/")
        val car = CarTestSupport.Car(application)
        // Gives the HTTP threads time to fail to connect; idle then runs whatever callbacks they
        // posted to the main looper.
        Thread.sleep(500)
        CarTestSupport.idle()
        // A failed request leaves the list null rather than empty.
        assertEquals(null, AutoEngine.getFuelStations())
        tile(car, "Tanken")
        // The fuel screen stays in its loading state instead of showing an empty list.
        assertTrue((template(car) as PlaceListMapTemplate).isLoading)
    }

    /**
     * Flattens a template into "title | row title | row text …" joined with " | ". Templates of
     * other types fall back to toString, so contains checks on them only see what toString shows.
     */
    private fun describe(template: Template): String = when (template) {
        is PaneTemplate -> (listOf(template.title.toString()) + template.pane.rows.flatMap { r -> listOf(r.title.toString()) + r.texts.map { it.toString() } }).joinToString(" | ")
        is ListTemplate -> (listOf(template.title.toString()) + rows(template).flatMap { r -> listOf(r.title.toString()) + r.texts.map { it.toString() } }).joinToString(" | ")
        is GridTemplate -> (listOf(template.title.toString()) + template.singleList!!.items.map { (it as GridItem).title.toString() }).joinToString(" | ")
        else -> template.toString()
    }
}
