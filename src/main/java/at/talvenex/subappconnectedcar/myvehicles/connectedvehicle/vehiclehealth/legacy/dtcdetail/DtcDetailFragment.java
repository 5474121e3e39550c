/*
 * Hosts the DTC detail screen. newInstance packs the vehicle id, the DTC and a trip-details flag
 * into the fragment arguments. onAttach reads them back and builds a presenter with them, and
 * onCreateView builds a DtcDetailView in code and binds that presenter to it before the base class
 * sets up the content. The base class reaches the view and the presenter through getContentView
 * and getContentViewPresenter, and each time the page becomes visible a page analytics event is
 * sent.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcdetail;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.fragment.presenter.GenericPresenter;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.DTC;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;

import mortar.MortarScope;

public class DtcDetailFragment extends GenericLayoutFragment {

    /**
     * Tag string that callers can use to identify this fragment; this class never reads it.
     */
    public static final String sDtcDetailFragmentTag = "sDtcDetailFragmentTag";
    private DtcDetailView vView;
    private DTC mDtc;
    private DtcDetailViewPresenterImpl mPresenter;
    private int mVehicleId;
    private boolean mShouldOpenTripDetails;

    @Override
    protected int getLayoutId() {
        // Returns 0 rather than a layout id; the screen content is the DtcDetailView built in
        // onCreateView and returned by getContentView.
        return 0;
    }

    /**
     * The bundle keys here must match the ones onAttach reads back.
     */
    public static DtcDetailFragment newInstance(int pVehicleId, DTC pDtc, boolean pShouldOpenTripDetails) {
        DtcDetailFragment dtcDetailFragment = new DtcDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("vehicle_id", pVehicleId);
        bundle.putSerializable("dtc", pDtc);
        bundle.putBoolean("open_trip_details", pShouldOpenTripDetails);
        dtcDetailFragment.setArguments(bundle);
        return dtcDetailFragment;
    }

    @Override
    public void onAttach(Activity pActivity) {
        super.onAttach(pActivity);

        // This needs the arguments set by newInstance; without them getArguments() returns null
        // and this line throws.
        mDtc = (DTC) getArguments().getSerializable("dtc");
        mVehicleId = getArguments().getInt("vehicle_id");
        mShouldOpenTripDetails = getArguments().getBoolean("open_trip_details");

        // A new presenter is made on every attach and gets all three values before onCreateView
        // binds it to the view.
        mPresenter = new DtcDetailViewPresenterImpl();
        mPresenter.setDtc(mDtc);
        mPresenter.setVehicleId(mVehicleId);
        mPresenter.setShouldOpenTripDetails(mShouldOpenTripDetails);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built before calling super, so vView is already set whenever the base class
        // asks getContentView for it.
        vView = new DtcDetailView(getContext());
        vView.setPresenter(mPresenter);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        trackPage();
    }

    @Override
    protected View getContentView() {
        return vView;
    }

    @Override
    protected GenericPresenter getContentViewPresenter() {
        return mPresenter;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope pScope) {

    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder pBuilder) {
        return pBuilder;
    }

    public void setDtc(DTC pDtc) {
        // This changes only the fragment's own field: the presenter keeps the DTC it was given in
        // onAttach, and the next onAttach overwrites this value from the arguments.
        mDtc = pDtc;
    }

    @Override
    public String getTitle(Resources pResources) {
        // The title comes from LanguageHelper; the Resources argument is not used.
        return LanguageHelper.getInstance().getString(R.string.cc_vehicle_health_dtc_detail_vc_title);
    }

    private void trackPage() {
        ConnectedCarAnalyticsHelper analyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
        analyticsHelper.trackPageDtcDetail();
    }
}
