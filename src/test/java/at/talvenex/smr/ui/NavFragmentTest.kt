package at.talvenex.smr.ui

import android.app.Application
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import at.talvenex.smr.R
import at.talvenex.smr.SmrTestApplication
import at.talvenex.smr.SmrTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The smart routing map screen: NavFragment in an activity, as the smart routing page holds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SmrTestApplication::class)
class NavFragmentTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = SmrTestSupport.init(app)

    @After
    fun tearDown() = SmrTestSupport.stop()

    @Test
    fun mapScreenShowsTheMapAndTheBottomSheet() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        }.setup().get()
        val fragment = NavFragment()
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment, "smart_routing_navigation_fragment")
            .commitNow()
        SmrTestSupport.awaitMain { fragment.view != null }

        val view = fragment.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.uiTalvenexMapView).visibility)
        assertNotNull(view.findViewById<View>(R.id.uiBottomDrawerContent))
    }
}
