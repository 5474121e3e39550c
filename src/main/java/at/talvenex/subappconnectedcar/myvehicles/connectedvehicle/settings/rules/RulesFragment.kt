/*
 * Shows the rules settings screen inside a StackContainerLayout and puts an add icon in the
 * options menu, which asks the presenter to open rule creation. The presenter is created in
 * onAttach and the container in onCreateView. Both fields are lateinit, so reading
 * getContentViewPresenter or getContentView before those points throws. The nested delegate lets a
 * navigation controller build new instances of this fragment.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules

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
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.RulesViewPresenter
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.rules.view.RulesViewPresenterImpl

import mortar.MortarScope

class RulesFragment() : GenericLayoutFragment() {

  companion object {
    const val RULES_FRAGMENT_TAG = "RULES_FRAGMENT_TAG"
    fun newInstance(): RulesFragment {
      return RulesFragment()
    }
  }

  override fun onMortarScopeCreated(scope : MortarScope?) {
  }

  // region Lifecycle

  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    // A fresh presenter is made on every attach.
    presenter = RulesViewPresenterImpl()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without this call, onCreateOptionsMenu is not invoked and the add item never appears.
    setHasOptionsMenu(true)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val context = requireContext()

    // Assigned ahead of super.onCreateView, so getContentView can return it from then on.
    stackContainer = StackContainerLayout(context)

    return super.onCreateView(inflater, container, savedInstanceState)
  }


  class RulesFragmentNavigationControllerDelegate : NavigationControllerDelegate {
    override fun onPrepareFragment(
      fragmentTag: String?,
      fragment: Fragment?
    ) {
      // Nothing to prepare here.
    }

    /**
     * The tag is ignored, and every request gives a new RulesFragment.
     */
    override fun createNewFragment(tag: String?): Fragment {
      return RulesFragment.newInstance()
    }
  }

  private lateinit var presenter: RulesViewPresenter

  private var vMenuItem : MenuItem? = null

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    // The item is added with an empty title and shown only as its icon. The reference is kept so
    // onOptionsItemSelected can recognise it.
    vMenuItem = menu.add("")
    vMenuItem?.setIcon(R.drawable.smartconnect__icon_add)
    vMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item) {
      vMenuItem -> {
        presenter.navigateToCreateRuleFragment()
      }
    }
    // The super result is returned for every item, including after navigating for the add item.
    return super.onOptionsItemSelected(item)
  }

  // endregion

  // region GenericLayoutFragment

  override fun getLayoutId(): Int {
    return 0
  }

  private lateinit var stackContainer: StackContainerLayout

  override fun getContentView(): View {
    return stackContainer
  }

  override fun getContentViewPresenter(): GenericPresenter<*> {
    return presenter
  }

  override fun getTitle(resources: Resources?): String? {
    return resources?.getString(R.string.smartconnect__settings_rules)
  }

  override fun addServices(builder: MortarScope.Builder): MortarScope.Builder {
    // No services are added to the Mortar scope.
    return builder
  }// endregion
}
