/*
 * Shows a fixed eco score description screen from a layout resource and reports a page view each
 * time the fragment becomes visible. The tracking string passes through the fragment arguments
 * bundle: newInstance stores it, onCreate reads it back into mPageTrackingString, and
 * onBecameVisible sends it to the connected car analytics helper. If no string was supplied, no
 * page is tracked.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.ecoscore;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;

import mortar.MortarScope;

public class EcoScoreDescriptionFragment extends GenericLayoutFragment {
    /**
     * Public tag that callers can use to register or look up this fragment.
     */
    public static String sEcoScoreDescriptionFragmentTag = "sEcoScoreDescriptionFragmentTag";
    private static final String ARG_KEY_PAGETRACKING_STRING = "ARG_KEY_PAGETRACKING_STRING";


    private String mPageTrackingString;

    /**
     * Use this factory so that the tracking string is kept in the arguments bundle and survives
     * fragment recreation; a null string is stored as is and later suppresses tracking.
     */
    public static EcoScoreDescriptionFragment newInstance(final String pPageTrackingString) {
        Bundle args = new Bundle();
        args.putString(ARG_KEY_PAGETRACKING_STRING, pPageTrackingString);
        EcoScoreDescriptionFragment fragment = new EcoScoreDescriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(ARG_KEY_PAGETRACKING_STRING)) {
            mPageTrackingString = getArguments().getString(ARG_KEY_PAGETRACKING_STRING);
        }
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        // Skips tracking when the arguments held no string or held null, so trackPage never
        // receives null.
        if (mPageTrackingString != null) {
            ((ConnectedCarAnalyticsHelper) (AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class))).trackPage(mPageTrackingString);
        }
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder pBuilder) {
        // No services are added, so the builder is returned unchanged.
        return pBuilder;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope pMortarScope) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.connectedcar__eco_score_layout;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    public String getTitle(final Resources pResources) {
        return pResources.getString(R.string.cc_eco_score_description_fragment_title);
    }
}
