/*
 * Builds a full-screen fragment for quickly creating a personal zone from a trip location.
 * newInstance, or the nested navigation delegate that calls it, packs the abonnement id, trip id,
 * coordinate and zone type into the arguments bundle. onAttach reads these back and builds the
 * presenter, and onCreateView creates the view and hands that presenter to it. The base class gets
 * both through getContentView and getContentViewPresenter, so onAttach must run before
 * onCreateView for the view to get a presenter.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.actionsheet.personalzone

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
import at.talvenex.subappconnectedcar.backend.trip.model.LocationCoordinate

import mortar.MortarScope

class QuickCreatePersonalZoneFragment : GenericLayoutFragment() {

    companion object {
        /**
         * Public tag for finding this fragment. The argument keys below are private, so arguments
         * have to go through newInstance.
         */
        const val sQuickCreatePersonalZoneFragmentTag = "sQuickCreatePersonalZoneFragmentTag"

        private const val QUICK_CREATE_PERSONAL_ZONE_FRAGMENT__ARG_ABONNEMENT_ID =
            "QUICK_CREATE_PERSONAL_ZONE_FRAGMENT__ARG_ABONNEMENT_ID"
        private const val QUICK_CREATE_PERSONAL_ZONE_FRAGMENT__ARG_TRIP_ID =
            "QUICK_CREATE_PERSONAL_ZONE_FRAGMENT__ARG_TRIP_ID"
        private const val QUICK_CREATE_PERSONAL_ZONE_FRAGMENT__ARG_LOCATION_OBJECT =
            "QUICK_CREATE_PERSONAL_ZONE_FRAGMENT__ARG_LOCATION_OBJECT"
        private const val QUICK_CREATE_PERSONAL_ZONE_FRAGMENT__ARG_PERSONAL_ZONE_TYPE =
            "QUICK_CREATE_PERSONAL_ZONE_FRAGMENT__ARG_PERSONAL_ZONE_TYPE"

        @JvmStatic
        fun newInstance(
            abonnementId: String,
            tripId: String,
            locationCoordinate: LocationCoordinate,
            personalZoneType: String
        ): QuickCreatePersonalZoneFragment =
            QuickCreatePersonalZoneFragment().apply {
                arguments = Bundle().apply {
                    putString(QUICK_CREATE_PERSONAL_ZONE_FRAGMENT__ARG_ABONNEMENT_ID, abonnementId)
                    putString(QUICK_CREATE_PERSONAL_ZONE_FRAGMENT__ARG_TRIP_ID, tripId)
                    // The coordinate goes in as a Serializable and onAttach reads it back with
                    // getSerializable under the same key.
                    putSerializable(QUICK_CREATE_PERSONAL_ZONE_FRAGMENT__ARG_LOCATION_OBJECT, locationCoordinate)
                    putString(QUICK_CREATE_PERSONAL_ZONE_FRAGMENT__ARG_PERSONAL_ZONE_TYPE, personalZoneType)
                }
            }
    }

    /**
     * Both stay null until the lifecycle fills them: mPresenter in onAttach and vView in
     * onCreateView.
     */
    private var vView: QuickCreatePersonalZoneFragmentView? = null

    private var mPresenter: QuickCreatePersonalZoneFragmentViewPresenterImpl? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // A presenter is built only when all three strings are present and the stored value casts
        // to LocationCoordinate. If any check fails, mPresenter stays null and the view is shown
        // without a presenter.
        arguments?.let { bundle ->

            val abonnementId =
                bundle.getString(QUICK_CREATE_PERSONAL_ZONE_FRAGMENT__ARG_ABONNEMENT_ID)
            val tripId = bundle.getString(QUICK_CREATE_PERSONAL_ZONE_FRAGMENT__ARG_TRIP_ID)
            val details = bundle.getSerializable(QUICK_CREATE_PERSONAL_ZONE_FRAGMENT__ARG_LOCATION_OBJECT)
            val pzType = bundle.getString(QUICK_CREATE_PERSONAL_ZONE_FRAGMENT__ARG_PERSONAL_ZONE_TYPE)

            if (abonnementId != null &&
                tripId != null &&
                pzType != null
            ) {

                (details as? LocationCoordinate)?.let { coordinate ->
                    mPresenter = QuickCreatePersonalZoneFragmentViewPresenterImpl(
                        abonnementId, tripId, coordinate, pzType
                    )
                }
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new view is made on every onCreateView call. It is assigned before the super call, so
        // any getContentView call made during that call returns it rather than null.
        vView = QuickCreatePersonalZoneFragmentView(requireContext())

        mPresenter?.let {
            vView?.setPresenter(it)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onMortarScopeCreated(scope: MortarScope?) {}

    override fun addServices(builder: MortarScope.Builder?): MortarScope.Builder? = builder

    override fun shouldHideSystemActionBar(): Boolean = true

    override fun getContentView(): View? = vView

    /**
     * Returns 0 instead of a layout resource, because the content comes from the view returned by
     * getContentView.
     */
    override fun getLayoutId(): Int = 0

    override fun getTitle(resources: Resources?): String? = null

    override fun getContentViewPresenter(): GenericPresenter<*>? = mPresenter


    /**
     * Lets a navigation controller build this fragment on demand. It keeps the four values and
     * passes them unchanged to newInstance.
     */
    class QuickCreatePersonalZoneControllerDelegate(
        private val abonnementId: String,
        private val tripId: String,
        private val locationCoordinate: LocationCoordinate,
        private val personalZoneType: String
    ) : NavigationControllerDelegate {

        override fun onPrepareFragment(fragmentTag: String?, fragment: Fragment?) {}

        /**
         * The tag is ignored, and each call returns a new fragment with the same arguments.
         * onPrepareFragment does no extra setup.
         */
        override fun createNewFragment(fragmentTag: String?): Fragment {
            return QuickCreatePersonalZoneFragment.newInstance(
                abonnementId, tripId, locationCoordinate, personalZoneType
            )
        }
    }

}
