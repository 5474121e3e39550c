/*
 * Shows a one-section vertical list whose content and behaviour come from a
 * GenericChooserDelegate. The fragment creates that delegate by reflection from a class name
 * stored in its arguments. It then forwards the lifecycle calls, the checkmark menu action and
 * state saving to the delegate. It also acts as the StackViewDelegate and StackViewDataSource for
 * a GenericRecyclerViewAdapter, so row counts and row views come from the delegate. newInstance,
 * or the nested navigation controller delegate, must be used to create it, because onCreate needs
 * the class name argument.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared.chooser.chooserfragment

import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.shared.stackcontainer.GenericRecyclerViewAdapter
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R

import mortar.MortarScope

class GenericChooserFragment : GenericLayoutFragment(), StackViewDelegate, StackViewDataSource {

    private lateinit var recyclerView: RecyclerView
    private var menuItem: MenuItem? = null

    /**
     * Stays null when reflection fails; every later use goes through ?. so the fragment then shows
     * no rows and ignores the menu.
     */
    private var delegate: GenericChooserDelegate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The delegate receives its own nested argument bundle, which may be null, plus the
        // fragment's saved state. The saved state is the same bundle its onSave wrote to.
        delegate = retrieveDelegate()
        delegate?.onCreate(arguments?.getBundle(ARG_KEY__DELEGATE_ARGUMENTS__BUNDLE), savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The list is built in code and assigned before super.onCreateView runs. getContentView
        // returns this lateinit field and would throw if it were read before then.
        recyclerView = RecyclerView(requireContext()).apply {
            setBackgroundColor(requireContext().resources.getColor(R.color.smartconnect__background_color))
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            layoutManager = LinearLayoutManager(this@GenericChooserFragment.context).apply {
                orientation = RecyclerView.VERTICAL
            }

            adapter = GenericRecyclerViewAdapter().apply {
                // The adapter pulls sections, rows and views from this fragment, which in turn
                // asks the delegate.
                updateDelegateAndNotifyDataSetChanged(this@GenericChooserFragment)
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The delegate gets the RecyclerView itself, not the root view that super.onCreateView
        // returned.
        delegate?.onViewCreated(recyclerView)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        delegate?.onSave(outState)
    }

    override fun getContentView(): View = recyclerView

    /**
     * No layout resource is used; the content comes from getContentView.
     */
    override fun getLayoutId(): Int = 0

    override fun addServices(builder: MortarScope.Builder): MortarScope.Builder = builder
    override fun onMortarScopeCreated(scope: MortarScope?) {}

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // The item has an empty title and is shown as an icon. It is later identified by comparing
        // references with the stored menuItem.
        menuItem = menu.add("").apply {
            setIcon(R.drawable.chevron_checkmark)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item == menuItem) {
            delegate?.onSaveButtonClick()
        }
        // The save click does not consume the event; the result from super is still returned.
        return super.onOptionsItemSelected(item)
    }

    override fun getTitle(resources: Resources): String? = delegate?.getTitle(resources)

    override fun getNumberOfSections(): Int = 1
    /**
     * With no delegate the section has zero rows.
     */
    override fun getNumberOfItems(section: Int): Int = delegate?.getItemsCount() ?: 0

    override fun shouldShowHeaderView(): Boolean = true
    override fun shouldShowFooterView(): Boolean = true

    override fun getDataSource(): StackViewDataSource = this

    /**
     * An empty View stands in when the delegate is null or returns no view; the same fallback
     * applies to item and footer views.
     */
    override fun onCreateHeaderView(parent: ViewGroup): View = delegate?.createHeaderView(parent) ?: View(parent.context)
    override fun onCreateSectionView(parent: ViewGroup): View = View(parent.context)
    override fun onSectionViewCreated(view: View, section: Int) {}

    /**
     * Every row shares the single view type 1.
     */
    override fun getItemViewType(section: Int, item: Int): Int? = 1

    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View =
        delegate?.createItemView(parent) ?: View(parent.context)

    override fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int) {
        // Only the item index is passed on, because there is only section 0.
        delegate?.updateItemView(view, item)
    }

    override fun onCreateFooterView(parent: ViewGroup): View = delegate?.createFooterView(parent) ?: View(parent.context)

    // Instantiates the delegate class named in the arguments through its no-arg constructor.
    private fun retrieveDelegate(): GenericChooserDelegate? {
        // A missing class name throws here, outside the try, so it escapes onCreate rather than
        // being logged.
        val delegateClassName = arguments?.getString(ARG_KEY__DELEGATE_CLASS_NAME__STRING, null)
            ?: throw IllegalArgumentException("missing delegate class name")

        // Any failure here is caught, logged, followed by a back press, and turned into null. That
        // covers an unknown class, no public no-arg constructor, or a class that does not
        // implement the interface.
        try {
            return Class.forName(delegateClassName)
                .getConstructor()
                .newInstance()
                .let {
                    if (it is GenericChooserDelegate) {
                        it
                    } else {
                        throw IllegalArgumentException("controller class not instance of GenericChooserDelegate")
                    }
                }
        } catch (e: Exception) {
            Log.e("GenericChooserFragment", "could not create GenericChooserDelegate: $e")
            requireActivity().onBackPressed()
            return null
        }
    }

    /**
     * Creates a new chooser fragment for every request, whatever the tag, always with the same
     * class name and arguments.
     */
    class GenericChooserNavigationControllerDelegate(
        private val delegateClassName: String,
        private val arguments: Bundle?
    ) : NavigationControllerDelegate {

        override fun createNewFragment(fragmentTag: String?): Fragment {
            return newInstance(delegateClassName, arguments)
        }

        override fun onPrepareFragment(fragmentTag: String?, fragment: Fragment?) {}
    }

    companion object {
        const val ARG_KEY__DELEGATE_CLASS_NAME__STRING = "ARG_KEY__DELEGATE_CLASS_NAME__STRING"

        private const val ARG_KEY__DELEGATE_ARGUMENTS__BUNDLE = "ARG_KEY__DELEGATE_ARGUMENTS__BUNDLE"

        /**
         * The caller's bundle is nested under its own key, so a null bundle reaches the delegate's
         * onCreate as null.
         */
        fun newInstance(delegateClassName: String, arguments: Bundle?): GenericChooserFragment = GenericChooserFragment().apply {
            this.arguments = Bundle().apply {
                putString(ARG_KEY__DELEGATE_CLASS_NAME__STRING, delegateClassName)
                putBundle(ARG_KEY__DELEGATE_ARGUMENTS__BUNDLE, arguments)
            }
        }
    }
}
