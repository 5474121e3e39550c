/*
 * Shows a StackContainerLayout built in code as the fragment's content and hands a presenter to
 * the base fragment through getter overrides. onAttach creates the presenter before onCreateView
 * builds the container, so both exist by the time the getters are read after view creation. The
 * nested delegate lets navigation code create a fresh instance for a tag.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.information

import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import at.talvenex.baseshared.fragment.GenericLayoutFragment
import at.talvenex.baseshared.fragment.presenter.GenericPresenter
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate
import at.talvenex.shared.stackcontainer.StackContainerLayout
import at.talvenex.subappconnectedcar.R

import mortar.MortarScope

class InformationFragment : GenericLayoutFragment() {

    /**
     * Null until onCreateView runs, so getContentView returns null before that point.
     */
    private var vView: StackContainerLayout? = null
    private lateinit var mPresenter: InformationFragmentViewPresenterImpl

    /**
     * Adds no services and returns the builder unchanged.
     */
    override fun addServices(builder: MortarScope.Builder?): MortarScope.Builder? {
        return builder
    }

    override fun onMortarScopeCreated(scope: MortarScope?) {}

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // A new presenter is created on every attach, before onCreateView and
        // getContentViewPresenter can need it.
        mPresenter = InformationFragmentViewPresenterImpl()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Built before calling super, so getContentView already returns it during that call.
        vView = StackContainerLayout(requireContext())

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * No layout resource id is given, because the content is the container built in onCreateView.
     */
    override fun getLayoutId(): Int = 0

    override fun getContentView(): View? = vView

    override fun getContentViewPresenter(): GenericPresenter<*>? = mPresenter

    override fun getTitle(resources: Resources): String =
        resources.getString(R.string.smartconnect__settings_information_title)

    class InformationNavigationControllerDelegate : NavigationControllerDelegate {
        override fun onPrepareFragment(fragmentTag: String?, fragment: Fragment?) {

        }

        // Ignores the tag and always returns a new InformationFragment, while onPrepareFragment
        // leaves the fragment as it is.
        override fun createNewFragment(fragmentTag: String?): Fragment {
            return newInstance()
        }
    }

    companion object {

        const val sInformationFragmentTag = "sInformationFragmentTag"

        @JvmStatic
        fun newInstance(): InformationFragment {
            return InformationFragment()
        }
    }
}
