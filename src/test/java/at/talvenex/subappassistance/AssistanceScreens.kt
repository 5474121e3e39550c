package at.talvenex.subappassistance

import android.os.Looper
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
