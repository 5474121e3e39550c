/*
 * Checks how SharedActivity hosts fragments placed through
 * SharedNavigationController.setContentFragment: the container, the current tag, the back stack
 * base, reuse of hidden fragments and behaviour after destruction. A delegate creates a
 * LabelFragment whose TextView shows its tag and records each created tag. This lets the tests
 * tell a new fragment from a reused one. show() sets the content and then idles the main looper so
 * the fragment transaction completes before anything is asserted.
 */
package at.talvenex.baseshared.navigationcontroller

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import at.talvenex.baseshared.MortarTestApplication
import at.talvenex.baseshared.SharedTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** SharedActivity hosting fragments through SharedNavigationController.setContentFragment. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MortarTestApplication::class)
class SharedActivityTest {

    /**
     * requireArguments throws without arguments; the delegate always supplies the "label" entry.
     */
    class LabelFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            TextView(inflater.context).apply { text = requireArguments().getString("label") }
    }

    /**
     * Tags in creation order, duplicates included; a fragment that is reused adds nothing.
     */
    private val created = mutableListOf<String>()
    private val delegate = object : NavigationControllerDelegate {
        override fun createNewFragment(tag: String) = LabelFragment().apply { arguments = Bundle().apply { putString("label", tag) } }
            .also { created += tag }
        override fun onPrepareFragment(tag: String, fragment: Fragment) {}
    }

    /**
     * Kotlin initialises properties in declaration order, so the shared components exist before
     * the activity below is set up.
     */
    private val navigation = SharedTestSupport.build(RuntimeEnvironment.getApplication()).second
    private val controller = Robolectric.buildActivity(SharedActivity::class.java).setup()
    private val activity = controller.get()

    private fun show(tag: String, addToBackStack: Boolean) {
        navigation.setContentFragment(ContentFragmentInfoImpl(tag, delegate, addToBackStack))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * single throws unless exactly one fragment is visible, so this also checks that hidden
     * fragments stay invisible.
     */
    private fun shownLabel(): String =
        activity.supportFragmentManager.fragments.single { it.isVisible }.requireView().let { (it as TextView).text.toString() }

    @Test
    fun contentFragmentIsShownInTheContentContainer() {
        show("erste", addToBackStack = false)

        val fragment = activity.supportFragmentManager.findFragmentByTag("erste")!!
        // The fragment's view sits directly in the activity's content container.
        assertSame(activity.contentContainer, fragment.requireView().parent)
        assertEquals("erste", navigation.currentFragmentTag)
        assertEquals("erste", shownLabel())
    }

    @Test
    fun backStackReturnsToTheBaseAndARootScreenClearsIt() {
        show("basis", addToBackStack = false)
        show("detail", addToBackStack = true)
        assertEquals("detail", shownLabel())
        // Pushing "detail" onto the back stack keeps "basis" as the base.
        assertEquals("basis", navigation.backStackBaseFragmentTag)

        navigation.popBackstack()
        // The pop is a fragment transaction, so the looper must run before the label is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("basis", shownLabel())

        // A screen off the back stack empties it and becomes the base.
        show("detail", addToBackStack = true)
        show("neu", addToBackStack = false)
        // Showing a screen that is not added to the back stack empties the stack.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertEquals("neu", navigation.backStackBaseFragmentTag)
        assertEquals("neu", shownLabel())

        // A fragment still held (hidden) under its tag is shown again, not created anew.
        show("basis", addToBackStack = false)
        assertEquals("basis", shownLabel())
        // Both pushes of "detail" created new fragments, while the last "basis" was reused; that
        // gives basis, detail, detail, neu.
        assertEquals(listOf("basis", "detail", "detail", "neu"), created)
    }

    @Test
    fun destroyedActivityIsNoLongerTheNavigationTarget() {
        show("erste", addToBackStack = false)
        // Takes the activity through pause, stop and destroy.
        controller.pause().stop().destroy()

        assertNull(navigation.currentFragmentTag)
        // Setting content now reaches no activity and must not fail.
        navigation.setContentFragment(ContentFragmentInfoImpl("zweite", delegate, false))
        // The delegate is not asked for "zweite", so no fragment is created and nothing throws.
        assertEquals(listOf("erste"), created)
    }
}
