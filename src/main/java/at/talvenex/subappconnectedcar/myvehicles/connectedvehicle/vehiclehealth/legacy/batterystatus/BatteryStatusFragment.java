/*
 * Fragment screen for the state of one vehicle component, built through newInstance from a vehicle
 * id and a component id. Both ids travel in the argument Bundle. onAttach reads them back into a
 * new BatteryStatusViewPresenterImpl, and onCreateView builds the BatteryStatusView. The base
 * fragment reaches both through getContentView and getContentViewPresenter, and each time the
 * screen becomes visible it records a page view in analytics.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.batterystatus;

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
import at.talvenex.subappconnectedcar.locales.LanguageHelper;

import mortar.MortarScope;

public class BatteryStatusFragment extends GenericLayoutFragment {

    public static final String sBatteryStatusFragmentTag = "sBatteryStatusFragmentTag";


    private BatteryStatusView vView;

    private BatteryStatusViewPresenterImpl mPresenter;

    private String componentId;

    private Integer vehicleId;



    /**
     * vehicleId must be non-null, since putInt unboxes it.
     */
    public static BatteryStatusFragment newInstance(Integer vehicleId, String componentId) {

        BatteryStatusFragment fragment = new BatteryStatusFragment();

        Bundle args = new Bundle();
        args.putString("component_id", componentId);
        args.putInt("vehicle_id", vehicleId);

        fragment.setArguments(args);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        componentId = getArguments().getString("component_id");
        // Bundle.getInt yields 0 if the key is missing.
        vehicleId = getArguments().getInt("vehicle_id");

        // A new presenter is made on every attach, and it is given the ids before its view can be
        // created.
        mPresenter = new BatteryStatusViewPresenterImpl();
        mPresenter.setComponentId(componentId);
        mPresenter.setVehicleId(vehicleId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // vView is assigned before delegating to super, so getContentView already returns it
        // during that call.
        vView = new BatteryStatusView(getContext());

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();

        ConnectedCarAnalyticsHelper analyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);

        // Fires on every time the screen becomes visible, not once per fragment.
        analyticsHelper.trackPageHealthComponentBattery();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.connectedcar__battery_fragment_layout;
    }

    @Override
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        return builder;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope mortarScope) {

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
    public String getTitle(Resources res) {
        return LanguageHelper.getInstance().getString(R.string.cc_vehicle_health_battery_status_vc_title);
    }
}
