/*
 * Shows the details screen for one vehicle-health component of one vehicle and reports a page view
 * to analytics. newInstance packs the vehicle id and component class into the fragment arguments.
 * onAttach reads them back and hands them to a new presenter, which loads the component data.
 * onCreateView then builds the details view and wires it to that presenter. The base class gets
 * the view and presenter through getContentView and getContentViewPresenter, and trackPage runs
 * each time the fragment becomes visible.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentdetails;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.fragment.presenter.GenericPresenter;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelper;
import at.talvenex.subappconnectedcar.analytics.ConnectedCarAnalyticsHelperImpl;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.VehicleHealthEngine;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.vehiclecomponent.VehicleHealthComponent;

import mortar.MortarScope;

public class ComponentDetailsFragment
        extends GenericLayoutFragment {

    public static final String sComponentDetailsFragmentTag = "sComponentDetailsFragmentTag";

    private static final String ARG_KEY__COMPONENT_CLASS = "ARG_KEY__COMPONENT_CLASS";
    private static final String ARG_KEY__VEHICLE_ID = "ARG_KEY__VEHICLE_ID";

    private ComponentDetailsViewPresenterImpl mPresenter;
    private String mComponentClass;
    private Integer mVehicleId;

    private ComponentDetailsView vView;

    /**
     * The vehicle id is stored with putInt, so it is unboxed here and must not be null; the
     * component class may be null and is stored as is.
     */
    public static ComponentDetailsFragment newInstance(Integer vehicleId, String componentClass) {
        ComponentDetailsFragment lFragment = new ComponentDetailsFragment();
        Bundle lArguments = new Bundle();
        lArguments.putString(ARG_KEY__COMPONENT_CLASS, componentClass);
        lArguments.putInt(ARG_KEY__VEHICLE_ID, vehicleId);
        lFragment.setArguments(lArguments);
        return lFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read here rather than in onCreateView so the presenter exists and holds
        // its data before the view is created and wired to it.
        mComponentClass = getArguments().getString(ARG_KEY__COMPONENT_CLASS);
        mVehicleId = getArguments().getInt(ARG_KEY__VEHICLE_ID);
        mPresenter = new ComponentDetailsViewPresenterImpl();
        mPresenter.setComponentInformation(mComponentClass, mVehicleId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on onAttach having run first; otherwise the view would get a null presenter.
        vView = new ComponentDetailsView(getContext());
        vView.setPresenter(mPresenter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        trackPage();
    }

    @Override
    protected int getLayoutId() {
        return 0;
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
    protected MortarScope.Builder addServices(MortarScope.Builder builder) {
        return builder;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope mortarScope) {
    }

    /**
     * Null-guarded because the title may be asked for before onAttach has created the presenter.
     */
    @Override
    public String getTitle(Resources resources) {
        return mPresenter != null ? mPresenter.getTitle() : null;
    }

    /**
     * Looks the component up again from the engine, turns its type string into a numeric id, then
     * turns that id into one analytics call. For example "battery" becomes 4 and calls
     * trackPageHealthComponentBattery, while "drivetrain" becomes 1 and calls the gear page. A
     * missing component, a null type or an unlisted type tracks nothing.
     */
    public void trackPage() {
        VehicleHealthComponent lComponent = VehicleHealthEngine.getInstance().getVehicleComponent(mVehicleId, mComponentClass);

        if (lComponent != null && lComponent.getType() != null) {

            ConnectedCarAnalyticsHelper lAnalyticsHelper = (ConnectedCarAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);

            // -1 matches no case in the second switch, so it means no tracking.
            int lComponentTypeId = -1;

            switch (lComponent.getType()) {
                case "engine":
                    lComponentTypeId = 0;
                    break;
                case "drivetrain":
                    lComponentTypeId = 1;
                    break;
                case "chassis":
                    lComponentTypeId = 2;
                    break;
                case "other":
                    lComponentTypeId = 3;
                    break;
                case "battery":
                    lComponentTypeId = 4;
                    break;
                case "fuel":
                    lComponentTypeId = 5;
                    break;
                default:
                    break;
            }

            switch (lComponentTypeId) {
                case 0:
                    lAnalyticsHelper.trackPageHealthComponentEngine();
                    break;
                case 1:
                    lAnalyticsHelper.trackPageHealthComponentGear();
                    break;
                case 2:
                    lAnalyticsHelper.trackPageHealthComponentChassis();
                    break;
                case 3:
                    lAnalyticsHelper.trackPageHealthComponentOther();
                    break;
                case 4:
                    lAnalyticsHelper.trackPageHealthComponentBattery();
                    break;
                case 5:
                    lAnalyticsHelper.trackPageHealthComponentFuelLevel();
                    break;
            }
        }
    }
}
