/*
 * A single Robolectric test that builds RoundedButtonView from the application context, sets a
 * first character on both of its buttons and checks that invalidateIcons empties the text of each.
 */
package at.talvenex.subappconnectedcar.myvehicles

import android.widget.Button
import at.talvenex.subappassistance.AssistanceTestApplication
import at.talvenex.subappconnectedcar.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The round icon with its small badge that the trip log's and the settings' rows reuse. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AssistanceTestApplication::class)
class RoundedButtonViewTest {

    @Test
    fun invalidatedIconsLeaveNoTextOnEitherButton() {
        val view = RoundedButtonView(RuntimeEnvironment.getApplication())
        view.setLargeItemFirstChar("A")
        view.setSmallItemFirstChar("L")
        // Called after both characters are set, so the empty strings below show that the call
        // clears text already present on both buttons.
        view.invalidateIcons()
        assertEquals("", view.findViewById<Button>(R.id.smartconnect__large_item_view).text.toString())
        assertEquals("", view.findViewById<Button>(R.id.smartconnect__small_item_view).text.toString())
    }
}
