package at.talvenex.poi

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import at.talvenex.baseshared.MortarTestApplication
import at.talvenex.baseshared.dialog.TextInputDialogFragment
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedActivity
import at.talvenex.core.CoreTestSupport
import at.talvenex.core.ottobus.BusProvider
import at.talvenex.poi.map.MapItem
import at.talvenex.poi.search.POISearchResultView
import at.talvenex.poi.search.POISearchResultViewPresenter
import at.talvenex.subappsites.SitesPOIController
import at.talvenex.subappsites.backend.engines.SitesEngine
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import at.talvenex.poi.details.POIDetailFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import se.emilsjolander.stickylistheaders.StickyListHeadersListView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The POI screen (POIFragmentImpl) as the drawer opens a subapp: SharedNavigationController shows
 * it in SharedActivity with its delegate (the sites' SitesPOIController) named in the arguments;
 * the data from the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MortarTestApplication::class)
class POIScreenTest {

    private val application = RuntimeEnvironment.getApplication()
    private val navigation = PoiTestSupport.buildSites(application)
    private val activity = Robolectric.buildActivity(SharedActivity::class.java).setup().get()

    private fun views(root: View): Sequence<View> = sequenceOf(root) +
        ((root as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

    /** The sites screen opened and switched to its list tab, with the sites loaded. */
    private fun sitesList(): Pair<POIFragmentImpl, StickyListHeadersListView> {
        // The list follows the map's last bounds (the sites sync the list with the map); here the
        // map showed Austria in an earlier session. Maps itself does not run on this host.
        POIComponentBuilder.getComponent().getPOIPreferences().setLastPOIMapBounds(LatLngBounds(LatLng(46.3, 9.5), LatLng(49.1, 17.2)))
        navigation.setContentFragment(ContentFragmentInfoImpl("sites", SitesPOIController.SitesNavigationControllerDelegate(), false))
        // The map fragment comes 200 ms after the screen starts.
        idle(300)
        val fragment = activity.supportFragmentManager.findFragmentByTag("sites") as POIFragmentImpl
        val root = fragment.requireView()
        // The screen's data source fetched the sites when it became visible.
        CoreTestSupport.awaitMain { SitesEngine.getInstance().allSites.isNotEmpty() }
        val tabs = root.findViewById<BottomNavigationView>(R.id.bottomnavigation_container)
        assertEquals(listOf("Karte", "Liste", "Favoriten"), (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() })
        tabs.selectedItemId = tabs.menu.getItem(1).itemId
        val list = root.findViewById<StickyListHeadersListView>(R.id.poi__list_view)
        CoreTestSupport.awaitMain { (list.adapter?.count ?: 0) > 0 }
        return fragment to list
    }

    private fun rows(list: StickyListHeadersListView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        val inner = list.wrappedList
        return (0 until inner.childCount).map { inner.getChildAt(it) }
    }

    private fun texts(view: View): List<String> = views(view).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }.toList()

    @Test
    fun sitesScreenShowsTheMapThenListsTheSitesAndOpensADetail() {
        val (fragment, list) = sitesList()
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("map_fragment"))
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(4, list.adapter.count)
        val shown = rows(list).flatMap { texts(it) }
        assertTrue(shown.toString(), shown.contains("Club-Stützpunkt Graz Süd"))

        val graz = rows(list).first { texts(it).contains("Club-Stützpunkt Graz Süd") }
        list.wrappedList.performItemClick(graz, list.wrappedList.getPositionForView(graz), 0)
        idle(500)
        val detail = activity.supportFragmentManager.fragments.filterIsInstance<POIDetailFragment>().single()
        val detailTexts = texts(detail.requireView())
        // The site's sections: address, phone, e-mail.
        assertTrue(detailTexts.toString(), detailTexts.any { it.contains("8010 Graz") })
        assertTrue(detailTexts.toString(), detailTexts.contains("+43 316 555040"))
        assertTrue(detailTexts.toString(), detailTexts.contains("graz@club.example"))

        // "Karte vergrößern" lays the map over the details at the screen's size.
        val detailView = detail.requireView()
        detailView.findViewById<View>(R.id.poi__detail__fab_map_expand).performClick()
        detailView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        detailView.layout(0, 0, 1080, 1920)
        assertEquals(1920, detailView.findViewById<View>(R.id.poi__details_fragment__map_container).height)

        // Its "Route" offers the routing apps in a sheet (the sheet is built on the Activity).
        detailView.findViewById<View>(R.id.poi__detail__fab_show_route_options).performClick()
        idle()
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() is com.cocosw.bottomsheet.BottomSheet)
    }

    /** A search result named as favourite while the favourites answer at once (signed out): its progress dialog goes away. */
    @Test
    fun aSearchResultsFavoriteProgressEndsWhenTheAnswerComesAtOnce() {
        val (fragment, _) = sitesList()
        val resultView = fragment.requireView().findViewById<POISearchResultView>(R.id.poi__searchresult_view)
        val presenter = resultView.context.getSystemService(POISearchResultViewPresenter::class.java.name) as POISearchResultViewPresenter
        presenter.setMapItemAsResult(MapItem.createInstance("Zuhause", LatLng(48.2082, 16.3738)))

        BusProvider.sApplicationBus.post(TextInputDialogFragment.TextInputEvent(POISearchResultViewPresenter::class.java.name, "Zuhause"))
        idle()

        assertNull(activity.supportFragmentManager.findFragmentByTag("sToggleFavoriteDialogFragmentTag"))
    }
}
