/*
 * A fragment that shows one rule in a RuleView, or no rule, and adds a checkmark action that
 * submits it. newInstance serializes the rule into the arguments bundle, onAttach reads it back to
 * build the presenter, and onCreateView then builds the RuleView and gives it that presenter, so
 * onAttach must run before onCreateView. The base class reaches the view, presenter and title
 * through the overrides below. The navigation delegate creates its fragments through newInstance.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule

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

import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.rules.models.Rule
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view.RuleView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view.RuleViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.rule.view.RuleViewPresenterImpl

import mortar.MortarScope

class RuleFragment : GenericLayoutFragment() {

	private lateinit var presenter: RuleViewPresenter
	private lateinit var view: RuleView
	private var vMenuItemDone: MenuItem? = null

	companion object {

		const val RULE_FRAGMENT_TAG = "RULE_FRAGMENT_TAG"

		private const val RULE_FRAGMENT__ARG_RULE__OBJECT = "RULE_FRAGMENT__ARG_RULE__OBJECT"

		/**
		 * A null rule leaves the bundle empty, so onAttach reads null back and the presenter is
		 * built without a rule.
		 */
		fun newInstance(rule: Rule?): RuleFragment {
			val fragment = RuleFragment()
			val bundle = Bundle()
			if (rule != null) bundle.putSerializable(RULE_FRAGMENT__ARG_RULE__OBJECT, rule)
			fragment.arguments = bundle
			return fragment
		}
	}

	/**
	 * Holds the rule so the navigation controller can create a new fragment for it when asked. It
	 * ignores the tag, and onPrepareFragment does nothing.
	 */
	class RuleFragmentNavigationControllerDelegate
	internal constructor(private val rule: Rule?) : NavigationControllerDelegate {

		override fun createNewFragment(fragmentTag: String?): Fragment {
			return newInstance(rule)
		}

		override fun onPrepareFragment(fragmentTag: String?, fragment: Fragment?) {}
	}

	/**
	 * newInstance always sets a bundle, so the presenter is built here. The safe cast gives null
	 * when no rule was stored.
	 */
	override fun onAttach(activity: Activity) {
		super.onAttach(activity)
		arguments?.let {
			val rule = it.getSerializable(RULE_FRAGMENT__ARG_RULE__OBJECT) as? Rule
			this.presenter = RuleViewPresenterImpl(rule)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setHasOptionsMenu(true)
	}

	/**
	 * The view and its presenter are set up before super.onCreateView runs, so getContentView
	 * already returns a ready view if it is called from there.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		this.view = RuleView(context!!)
		this.view.presenter = presenter
		return super.onCreateView(inflater, container, savedInstanceState)
	}

	/**
	 * The item has an empty title and shows only the checkmark icon, always in the action bar. The
	 * reference is kept so onOptionsItemSelected can recognize the item by identity.
	 */
	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		vMenuItemDone = menu.add("")
		vMenuItemDone?.setIcon(R.drawable.chevron_checkmark)
		vMenuItemDone?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
	}

	/**
	 * Every item, the done item included, still goes to super, so the return value always comes
	 * from the base class.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item == vMenuItemDone) {
			presenter.onSubmitButtonClick()
		}
		return super.onOptionsItemSelected(item)
	}

	override fun getContentView(): View {
		return view
	}

	override fun getContentViewPresenter(): GenericPresenter<*> {
		return presenter
	}

	override fun getTitle(resources: Resources?): String? {
		return presenter.getTitle()
	}

	override fun addServices(builder: MortarScope.Builder): MortarScope.Builder {
		return builder
	}

	override fun onMortarScopeCreated(scope: MortarScope?) {}

	/**
	 * No layout resource id is given, because the content is the RuleView built in onCreateView.
	 */
	override fun getLayoutId(): Int {
		return 0
	}
}
