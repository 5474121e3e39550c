package at.talvenex.subappassistance

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.AdapterView
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import at.talvenex.baseassistance.root.model.CallCausesCell
import at.talvenex.baseshared.listsectionframework.ListSectionAdapter
import at.talvenex.baseshared.listsectionframework.model.ListCell
import at.talvenex.baseshared.mortar.PresenterCache
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.baseshared.navigationcontroller.SharedActivity
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.subappassistance.root.AssistanceRootFragment
import at.talvenex.subappassistance.root.view.AssistanceRootFragmentViewPresenter
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The assistance screens in a SharedActivity, shown through the shared navigation controller. */
class AssistanceScreens(private val navigation: SharedNavigationController) {

    val activity: SharedActivity = Robolectric.buildActivity(SharedActivity::class.java).setup().get()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lays the window out at phone size (1080 x 1920 px), as a device would. */
    fun layOut(): View = activity.window.decorView.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    fun views(view: View = layOut()): Sequence<View> = sequenceOf(view) +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    /** The text [text] as the laid-out window shows it: shown and not 0 px wide or high. */
    fun onScreen(text: String, root: View = layOut()): TextView = views(root).filterIsInstance<TextView>()
        .firstOrNull { it.text.toString() == text && it.isShown && it.width > 0 && it.height > 0 }
        ?: throw AssertionError("\"$text\" is not on the screen: " + views(root).filterIsInstance<TextView>()
            .filter { it.isShown && it.text.isNotEmpty() }.map { "${it.text}(${it.width}x${it.height})" }.toList())

    /** Waits until the text [text] is on the screen (what the screen shows otherwise is in the failure). */
    fun awaitOnScreen(text: String): TextView {
        runCatching { at.talvenex.core.CoreTestSupport.awaitMain { runCatching { onScreen(text) }.isSuccess } }
        return onScreen(text)
    }

    /** Taps the text [text] on the screen: the view that takes the click (it or a parent), or its list row. */
    fun tap(text: String, root: View = layOut()) {
        var view: View = onScreen(text, root)
        while (!view.isClickable && view.parent !is AdapterView<*> && view.parent is View) view = view.parent as View
        val list = view.parent as? AdapterView<*>
        if (list != null && !view.isClickable) list.performItemClick(view, list.getPositionForView(view), 0) else view.performClick()
        idle()
    }

    fun show(tag: String, create: () -> Fragment) {
        navigation.setContentFragment(ContentFragmentInfoImpl(tag, object : NavigationControllerDelegate {
            override fun createNewFragment(tag: String) = create()
            override fun onPrepareFragment(tag: String, fragment: Fragment) {}
        }, false))
        idle()
    }

    /** The fragment on top of the content container. */
    fun shown(): Fragment = activity.supportFragmentManager.findFragmentByTag(navigation.currentFragmentTag)!!

    fun showRoot(showCallCauses: Boolean = true) = show("assistanceRoot") {
        AssistanceRootFragment.newInstance(false).apply { if (!showCallCauses) shouldShowCallCausesSection(false) }
    }

    fun rootList(): ListView = activity.findViewById<ListView>(R.id.assistance_root__list_view).apply {
        measure(0, 0); layout(0, 0, 1080, 20000)
    }

    private fun sectionAdapter() = (rootList().adapter as HeaderViewListAdapter).wrappedAdapter as ListSectionAdapter

    /** Per section (in screen order) the cells it shows. */
    fun rootSections(): List<List<ListCell>> {
        val adapter = sectionAdapter()
        val sections = mutableListOf<MutableList<ListCell>>()
        for (position in 0 until adapter.count) {
            when (adapter.getItemViewType(position)) {
                0 -> sections += mutableListOf<ListCell>()
                1 -> adapter.getItem(position)?.let { sections.last() += it }
            }
        }
        return sections
    }

    /** Taps the root list's row showing [cell] (the list's top space is row 0). */
    fun tapRootCell(match: (ListCell) -> Boolean) {
        val adapter = sectionAdapter()
        val position = (0 until adapter.count).first { adapter.getItemViewType(it) == 1 && adapter.getItem(it)?.let(match) == true } + 1
        rootList().performItemClick(null, position, 0)
        idle()
    }

    fun rootPresenter(): AssistanceRootFragmentViewPresenter =
        (rootList().context.getSystemService(PresenterCache::class.java.name) as PresenterCache)
            .getPresenter(AssistanceRootFragmentViewPresenter::class.java.name)

    fun callCauses(): List<String> = rootSections().flatten().filterIsInstance<CallCausesCell>().single().callCauses.map { it.mTitle }
}
