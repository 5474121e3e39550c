/*
 * Hosts Fusion in a Robolectric activity and checks that a feature registered under "news" is
 * built from a JSON configuration asset, shown in a bottom navigation bar and reached by deep
 * link. The creator and the deep link handler record every call in created and handled, so a test
 * can see what Fusion actually invoked. display keeps a fixed order. Fusion is created and
 * configured before controller.setup() runs onCreate, and displayFeatures runs only after setup,
 * once the container exists. A second test feeds a non-JSON file and expects the error view
 * instead.
 */
package at.talvenex.fusion

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import at.talvenex.fusion.navigation.deeplink.FusionDeepLinkHandler
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.shape.MaterialShapeDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FusionTest {

    /** Hosts Fusion the way the app's main screen does: its services answer getSystemService. */
    class HostActivity : AppCompatActivity() {
        lateinit var fusion: Fusion
        lateinit var container: FrameLayout

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Fragments can only be placed in a container that has an id, so one is set.
            container = FrameLayout(this).apply { id = 4711 }
            setContentView(container)
        }

        /**
         * getSystemService reads the lateinit fusion, which would throw if anything asked before
         * display assigned it. The three Fusion names, keyed by class name, are answered with
         * Fusion's own providers so views and fragments in the activity can look them up through
         * their context; every other name goes to the platform.
         */
        override fun getSystemService(name: String): Any? = when (name) {
            FeatureFragmentCreator::class.java.name -> fusion.featureFragmentCreator()
            FeatureResourceProvider::class.java.name -> fusion.featureResourceProvider()
            at.talvenex.fusion.internal.feature.DeepLinkHandlerProvider::class.java.name ->
                fusion.featureDeepLinkHandlerProvider()
            else -> super.getSystemService(name)
        }
    }

    class NewsFragment : Fragment() {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context).apply { id = 4712 }
    }

    private val created = mutableListOf<String>()
    private val handled = mutableListOf<Uri>()

    /**
     * Returns a new NewsFragment for any feature id and records the id, so the test can check that
     * Fusion asked for "news". getIcon gives a plain colour drawable for every icon name.
     */
    private val creator = object : FeatureCreator {
        override fun create(featureId: String, params: Bundle): Fragment {
            created += featureId
            return NewsFragment()
        }

        override fun getIcon(iconName: String, context: Context): Drawable = ColorDrawable(0xFFFFDC00.toInt())
    }

    /**
     * Claims every URI it receives by returning true, so a false from Fusion.handleUri means this
     * handler was never reached.
     */
    private val deepLinkHandler = object : FusionDeepLinkHandler {
        override fun handleUri(uri: Uri, container: ViewGroup, fragmentManager: FragmentManager): Boolean {
            handled += uri
            return true
        }
    }

    private fun display(configFile: String): HostActivity {
        val controller = Robolectric.buildActivity(HostActivity::class.java)
        val activity = controller.get()
        // The same object is registered both as creator and as deep link handler under one feature
        // id, and the configuration asset is attached before the activity is set up.
        activity.fusion = FusionFactory.create()
            .register(creator, "news")
            .register(deepLinkHandler, "news")
            .localFeatureConfiguration(activity.assets, configFile)
        controller.setup()
        activity.fusion.displayFeatures(activity.supportFragmentManager, activity.container)
        // Idling the main looper runs the posted fragment transactions and view work, so the bar
        // and the feature fragment exist before the test looks.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun registeredFeatureIsShownFromTheConfigurationAndReachedByDeepLink() {
        val activity = display("fusion_test.json")

        val tabs = activity.findViewById<BottomNavigationView>(R.id.fusion_bottom_navigation_view)
        // Titles are read in menu order, so this also fixes the order of the tabs.
        assertEquals(listOf("News", "Mehr"), (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() })
        // Every tab shows its title, the unselected ones too, in a colour that stands off the bar.
        assertEquals(NavigationBarView.LABEL_VISIBILITY_LABELED, tabs.labelVisibilityMode)
        // The cast and the !! calls throw if the bar's background is not a MaterialShapeDrawable
        // or if a colour list is null. The fill colour is then compared with the default text and
        // icon colours so that neither matches the bar.
        val bar = (tabs.background as MaterialShapeDrawable).fillColor!!.defaultColor
        assertNotEquals(bar, tabs.itemTextColor!!.defaultColor)
        assertNotEquals(bar, tabs.itemIconTintList!!.defaultColor)
        assertTrue(created.contains("news"))
        assertTrue(activity.fusion.getCurrentFragment() is NewsFragment)

        // A deep link below the feature's own link is handed to the feature's handler.
        assertTrue(activity.fusion.handleUri(Uri.parse("talvenex://app/news/42")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Uri.parse("talvenex://app/news/42")), handled)

        // No path, or a path no feature has, is refused.
        assertFalse(activity.fusion.handleUri(Uri.parse("talvenex://app")))
        assertFalse(activity.fusion.handleUri(Uri.parse("talvenex://app/unknown")))
    }

    @Test
    fun configurationThatIsNotJsonShowsAnError() {
        // The .xml asset goes through the same display path; no feature is created, and the error
        // view's text has to name json.
        val activity = display("fusion_test.xml")

        val message = activity.findViewById<TextView>(R.id.fusion_error_message)
        assertTrue(message.text.contains("json"))
        assertTrue(created.isEmpty())
    }
}
