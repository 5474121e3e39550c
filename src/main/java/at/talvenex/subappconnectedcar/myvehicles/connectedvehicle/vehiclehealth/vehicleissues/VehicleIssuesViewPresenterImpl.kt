/*
 * Shows a fixed VehicleHealthDetails snapshot as a sectioned list. Each section gets a title view,
 * each issue in it gets a row, and an optional header holds a contact button. The presenter builds
 * a GenericRecyclerViewAdapter, registers itself as that adapter's delegate, and answers the
 * count, view-type, create and bind callbacks from the constructor's details. Issues carrying a
 * DTC become tappable DTCItemView rows that open a DTCFragment, and all others become
 * ManualIssueItemView rows.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.vehicleissues

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import at.talvenex.android.analytics.AnalyticsManager
import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.shared.stackcontainer.GenericRecyclerViewAdapter
import at.talvenex.shared.stackcontainer.StackViewDataSource
import at.talvenex.shared.stackcontainer.StackViewDelegate
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.SmartConnectSubApp
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.DTC
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.VehicleHealthDetailSection
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.VehicleHealthDetails
import at.talvenex.subappconnectedcar.backend.vehiclehealth.model.VehicleIssue
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.VehicleHealthSectionView
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.dtc.DTCFragment

import javax.inject.Inject

/**
 * The details object never changes here, so every lookup indexes its sections list directly at
 * bind time.
 */
class VehicleIssuesViewPresenterImpl(private val vehicleHealthDetails: VehicleHealthDetails) : GenericViewPresenter<VehicleIssuesView>(),
        StackViewDelegate, StackViewDataSource {

    @Inject
    lateinit var mApplicationContext: Context

    @Inject
    lateinit var mNavigationController: SharedNavigationController

    private val mAnalyticsHelper: ConnectedCarAnalyticsHelper

    init {
        // The helper is fetched by implementation class and cast to the interface, and only the
        // header's contact button uses it.
        mAnalyticsHelper = AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl::class.java) as ConnectedCarAnalyticsHelper
        // This fills the two lateinit fields, which section binding and DTC clicks read later.
        SmartConnectSubApp.appComponent.inject(this)
    }

    override fun onViewCreated(view: VehicleIssuesView, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = GenericRecyclerViewAdapter()
        // getDataSource returns this, so the adapter's counts and bindings all come from this
        // presenter.
        adapter.updateDelegateAndNotifyDataSetChanged(this)
        view.setAdapter(adapter)

        // The data comes only from the constructor and there is no reload path, so
        // swipe-to-refresh is turned off.
        updateView()
    }

    private fun updateView() {
        // The view property is nullable, so it is copied to a local to let the null check hold.
        val view = view
        if (view != null)
            view.setSwipeRefreshEnabled(false)
    }

    /**
     * An out-of-range index returns null rather than throwing; with 3 sections, index 3 gives
     * null.
     */
    private fun getVehicleIssueSection(section: Int): VehicleHealthDetailSection? {
        if (section >= 0 && section < vehicleHealthDetails.sections.size) {
            return vehicleHealthDetails.sections[section]
        }
        return null
    }

    /**
     * This returns null if the section is out of range, its issues list is null, or the item is
     * out of range; with 2 issues, item 2 gives null.
     */
    private fun getIssue(section: Int, item: Int): VehicleIssue? {
        val vehicleIssueSection = getVehicleIssueSection(section)
        if (vehicleIssueSection != null) {
            val issues = vehicleIssueSection.issues
            if (issues != null && item >= 0 && item < issues.size) {
                return issues[item]
            }
        }
        return null
    }

    /**
     * This gives the first DTC among the section's issues, or null. It has no bounds check, and
     * its only caller passes a section already validated by getVehicleIssueSection.
     */
    private fun checkDTC(section: Int): DTC? {
        vehicleHealthDetails.sections[section].issues?.let {
            for (issue in it) {
                if (issue.dtc != null) return issue.dtc
            }
        }
        return null
    }

    override fun getDataSource(): StackViewDataSource {
        return this
    }

    override fun onCreateHeaderView(parent: ViewGroup): View {
        val view = SmartConnectFullButtonItemView(parent.context)
        view.setOnContactButtonClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mAnalyticsHelper.trackEventVehicleHealthCallTALVENEX()
            }
        })

        return view
    }

    override fun onCreateSectionView(parent: ViewGroup): View {
        val view = VehicleHealthSectionView(parent.context)

        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // getDimension returns pixels as a float, and toInt truncates, so 12.75 becomes 12.
        layoutParams.topMargin =
                mApplicationContext.resources.getDimension(R.dimen.grid_item_text_margin_top).toInt()

        layoutParams.bottomMargin =
                mApplicationContext.resources.getDimension(R.dimen.smartconnect__top_bottom_icon_margin).toInt()

        view.layoutParams = layoutParams

        return view
    }

    override fun onSectionViewCreated(view: View, section: Int) {
        if (view is VehicleHealthSectionView) {
            val vehicleIssueSection = getVehicleIssueSection(section)
            if (vehicleIssueSection != null) {
                view.setSectionTitle(vehicleIssueSection.title)
                // Styling is set only when a description exists. A section with any DTC issue gets
                // black 15f text, and otherwise grey 13f.
                vehicleIssueSection.description?.let {
                    view.setSectionDescription(it)
                    if (checkDTC(section) != null) {
                        view.setDescriptionTextColor(mApplicationContext.resources.getColor(R.color.smartconnect__text_color_black))
                        view.setDescriptionTextSize(15f)
                    } else {
                        view.setDescriptionTextColor(mApplicationContext.resources.getColor(R.color.cool_grey))
                        view.setDescriptionTextSize(13f)
                    }
                }
            }
        }
    }

    /**
     * An issue with a DTC maps to DTC_ITEM_VIEW (0). A missing issue or one without a DTC maps to
     * MANUAL_ITEM_VIEW (1).
     */
    override fun getItemViewType(section: Int, item: Int): Int? {
        val issue = getIssue(section, item)
        if (issue != null && issue.dtc != null)
            return DTC_ITEM_VIEW
        else
            return MANUAL_ITEM_VIEW
    }

    /**
     * Any type other than DTC_ITEM_VIEW builds a manual row.
     */
    override fun onCreateItemView(parent: ViewGroup, viewType: Int): View {
        if (viewType == DTC_ITEM_VIEW) {
            return DTCItemView(parent.context)
        } else {
            return ManualIssueItemView(parent.context)
        }
    }

    override fun onItemViewCreated(view: View, viewType: Int, section: Int, item: Int) {
        val issue = getIssue(section, item)
        if (issue != null) {
            // Binding branches on the view's class, not on viewType.
            if (view is DTCItemView) {
                // DTC rows put the description in the title and the issue title in the subtitle,
                // the reverse of manual rows.
                issue.description?.let { view.setTitle(it) }
                view.setSubtitle(issue.title)
                // For the section's last row the divider's left margin is removed; with 4 issues
                // this applies at item 3.
                if (getNumberOfItems(section) - 1 == item) {
                    view.removeDividerLeftMargin()
                }

                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The DTC is re-read from the captured issue at click time, and navigation
                        // happens only when it is non-null.
                        val dtc = issue.dtc
                        if (dtc != null) {
                            mNavigationController.setContentFragment(ContentFragmentInfoImpl("DTC_FRAGMENT_TAG", DTCFragment.DTCFragmentNavigationControllerDelegate(dtc),
                                    true, SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight));
                        }
                    }
                })
            }

            if (view is ManualIssueItemView) {
                view.setTitle(issue.title)
                issue.description?.let { view.setDescription(it) }

                if (getNumberOfItems(section) - 1 == item) {
                    view.removeDividerLeftMargin()
                }
            }
        }
    }


    override fun shouldShowHeaderView(): Boolean {
        // Comparing with true makes a null flag hide the header.
        return vehicleHealthDetails.showContactButton == true
    }

    override fun getNumberOfSections(): Int {
        return vehicleHealthDetails.sections.size
    }

    /**
     * Rows are counted with the same bounds rule, and a null issues list yields 0 rows.
     */
    override fun getNumberOfItems(section: Int): Int {
        if (section >= 0 && section < vehicleHealthDetails.sections.size) {
            vehicleHealthDetails.sections[section].issues?.let {
                return it.size
            }
        }
        return 0
    }


    /**
     * An empty placeholder view is returned because shouldShowFooterView always returns false.
     */
    override fun onCreateFooterView(parent: ViewGroup): View {
        return View(parent.context)
    }

    override fun shouldShowFooterView(): Boolean {
        return false
    }

    companion object {
        /**
         * These values only need to differ from each other, since they are compared solely against
         * one another.
         */
        private val DTC_ITEM_VIEW = 0
        private val MANUAL_ITEM_VIEW = 1

    }


}
