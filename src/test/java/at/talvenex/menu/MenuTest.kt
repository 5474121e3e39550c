/*
 * Builds the shared Mortar test application, registers menu sections with MenuManager, and checks
 * that MenuFragment lists their items in order and forwards a row click to the item's
 * SelectionListener. A second test starts FeedbackActivity and checks the mail intent it fires.
 * The init block runs SharedTestSupport.build for each test instance, before either test builds an
 * activity.
 */
package at.talvenex.menu

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import at.talvenex.baseshared.MortarTestApplication
import at.talvenex.baseshared.SharedTestSupport
import at.talvenex.baseshared.navigationcontroller.SharedActivity
import at.talvenex.menu.feedback.FeedbackActivity
import at.talvenex.menu.manager.MenuManager
import at.talvenex.menu.models.MenuItem
import at.talvenex.menu.models.MenuItemImpl
import at.talvenex.menu.models.MenuSectionImpl
import at.talvenex.menu.views.TalvenexMenuItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The side menu (MenuFragment with MenuManager's sections) and the feedback e-mail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MortarTestApplication::class)
class MenuTest {

    private val application = RuntimeEnvironment.getApplication()
    init {
        SharedTestSupport.build(application)
    }

    @Test
    fun menuShowsTheRegisteredItemsAndASelectionReachesTheItem() {
        val selected = mutableListOf<String>()
        // Every item shares one listener that records the identifier of the item it receives, so
        // selected shows which rows were chosen.
        val listener = MenuItem.SelectionListener { selected += it.identifier }
        // Sections are registered before the activity and fragment exist, so they are in place
        // when MenuFragment builds its list.
        MenuManager.getInstance().registerMenuSections(listOf(
            MenuSectionImpl("oben").apply { menuItems = listOf(MenuItemImpl("news", "Neuigkeiten", listener), MenuItemImpl("fuel", "Tankstellen", listener)) },
            MenuSectionImpl("unten").apply { menuItems = listOf(MenuItemImpl("settings", "Einstellungen", listener)) },
        ))

        val activity = Robolectric.buildActivity(SharedActivity::class.java).setup().get()
        // A framework fragment, placed as the app's drawer activity does, under SharedActivity's Mortar scope.
        activity.fragmentManager.beginTransaction().add(activity.contentContainer.id, MenuFragment(), "menu").commit()
        // executePendingTransactions runs the framework fragment transaction at once, and idling
        // the main looper then runs what the fragment posted.
        activity.fragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<ListView>(R.id.menu__list_view)
        // Measuring and laying out with a 5000-pixel-tall frame makes the ListView create a child
        // view for every row; children that are not TalvenexMenuItemView are filtered out.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<TalvenexMenuItemView>()
        assertEquals(listOf("Neuigkeiten", "Tankstellen", "Einstellungen"), rows.map { it.findViewById<TextView>(R.id.menu__item_title).text.toString() })

        val row = rows[1]
        // The click uses the row's adapter position, so only the second item's listener should
        // fire, leaving just "fuel" in selected.
        list.performItemClick(row, list.getPositionForView(row), 0)
        assertEquals(listOf("fuel"), selected)
    }

    @Test
    fun feedbackStartsAnEmailToTheClubWithTheSubject() {
        // A mail app is installed.
        val mail = ComponentName("mail.app", "mail.app.Compose")
        // Registers an activity that accepts ACTION_SENDTO with the mailto scheme in the default
        // category, so an implicit mail intent resolves to it.
        shadowOf(application.packageManager).addActivityIfNotPresent(mail)
        shadowOf(application.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })

        val intent = Intent(application, FeedbackActivity::class.java).putExtra(FeedbackActivity.INTENT_KEY__EMAIL_SUBJECT__STRING, "App-Feedback")
        // setup runs the whole lifecycle, during which FeedbackActivity starts the mail intent and
        // finishes itself.
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()

        // nextStartedActivity is the first started intent not yet taken. Its data must be the
        // mailto URI built from the feedback address resource.
        val email = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals(Uri.parse("mailto:" + application.getString(R.string.feedback__email_address)), email.data)
        assertEquals("App-Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(activity.isFinishing)
    }
}
