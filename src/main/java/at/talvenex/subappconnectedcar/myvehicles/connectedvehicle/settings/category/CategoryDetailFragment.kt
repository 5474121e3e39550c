/*
 * Shows a screen for creating or editing a Category by hosting a CategoryDetailFragmentView wired
 * to a CategoryDetailFragmentViewPresenterImpl. newInstance stores the category as a serializable
 * argument, and onAttach reads it back. Whether a category is present decides the title, the page
 * tracked when the screen becomes visible, and whether leaving counts as a cancelled new tag. The
 * Save menu item and the back key both go to the presenter. onAttach must run before onCreateView
 * and the later callbacks, because only onAttach assigns mPresenter.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.category

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.category.model.Category

import mortar.MortarScope

class CategoryDetailFragment : GenericLayoutFragment() {

    /**
     * Assigned only in onAttach when arguments exist, so a fragment built without newInstance
     * leaves it uninitialized and its first read throws.
     */
    private lateinit var mPresenter: CategoryDetailFragmentViewPresenterImpl
    private var mCategory: Category? = null
    private var vView: CategoryDetailFragmentView? = null

    private var vMenuItem: MenuItem? = null
    /**
     * Cast from the shared AnalyticsManager lookup, so a helper of another type throws
     * ClassCastException when the fragment is constructed; being an internal var, it can be
     * swapped within the module.
     */
    internal var mAnalyticsHelper: ConnectedCarAnalyticsHelper =
        AnalyticsManager.getInstance()
            .getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper

    /**
     * Gives a navigation controller a factory that ignores the tag and always builds a fresh
     * fragment for the captured category, which may be null.
     */
    class CategoryDetailNavigationControllerDelegate(private val category: Category?) :
        NavigationControllerDelegate {
        override fun onPrepareFragment(fragmentTag: String?, fragment: Fragment?) {
            // Do nothing
        }

        override fun createNewFragment(fragmentTag: String?): Fragment {
            return newInstance(category)
        }

    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        arguments?.apply {
            // The safe cast turns a missing or non-Category value into null, which the rest of the
            // fragment treats as creating a new tag.
            mCategory =
                getSerializable(CATEGORY_DETAIL_FRAGMENT__ARG_CATEGORY__OBJECT) as? Category
            // The presenter is tagged with the same category, null included.
            mPresenter = CategoryDetailFragmentViewPresenterImpl().apply { setTag(mCategory) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Built here, with the presenter attached before super.onCreateView runs, and handed out
        // later by getContentView.
        vView = CategoryDetailFragmentView(requireContext()).apply { setPresenter(mPresenter) }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onBecameVisible() {
        super.onBecameVisible()
        trackPage()
    }

    override fun getContentView(): View? {
        return vView
    }

    override fun getContentViewPresenter(): GenericPresenter<*> {
        return mPresenter
    }

    override fun addServices(builder: MortarScope.Builder): MortarScope.Builder {
        return builder
    }

    override fun onMortarScopeCreated(scope: MortarScope?) {

    }

    override fun onBackPressed(): Boolean {
        // The keyboard is dismissed first; the cancel event is recorded only when no category was
        // passed, so leaving an edit of an existing category sends no event.
        mPresenter.dismissKeyboard()
        if (mCategory == null) {
            mAnalyticsHelper.trackEventNewTagCancelClicked()
        }
        return super.onBackPressed()
    }

    override fun getTitle(resources: Resources): String {
        // A null category selects new_tag_screen_title, and any other category selects
        // new_modify_tag_screen_title.
        return if (mCategory == null) {
            getResources().getString(R.string.new_tag_screen_title)
        } else {
            getResources().getString(R.string.new_modify_tag_screen_title)
        }
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The Save item uses a literal label and always shows in the app bar; the checkmark icon
        // is set afterwards through the stored reference.
        vMenuItem = menu.add("Save").apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        vMenuItem?.setIcon(R.drawable.chevron_checkmark)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Matched against the stored Save item; every item, this one included, still goes on to
        // super.
        if (item == vMenuItem) {
            mPresenter.onSaveButtonClick()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs on each onBecameVisible and uses the same null check as the title: null tracks the
     * new-tag page, anything else the change-tag page.
     */
    private fun trackPage() {
        if (mCategory == null) {
            mAnalyticsHelper.trackPageNewTag()

        } else {
            mAnalyticsHelper.trackPageChangeTag()
        }

    }

    companion object {

        private const val CATEGORY_DETAIL_FRAGMENT__ARG_CATEGORY__OBJECT =
            "CATEGORY_DETAIL_FRAGMENT__ARG_CATEGORY__OBJECT"

        /**
         * Exposed to Java callers as a plain static field.
         */
        @JvmField
        val sCategoryDetailFragmentTag = "sCategoryDetailFragmentTag"

        @JvmStatic
        fun newInstance(category: Category?): CategoryDetailFragment {
            return CategoryDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(CATEGORY_DETAIL_FRAGMENT__ARG_CATEGORY__OBJECT, category)
                }
            }
        }


    }
}
