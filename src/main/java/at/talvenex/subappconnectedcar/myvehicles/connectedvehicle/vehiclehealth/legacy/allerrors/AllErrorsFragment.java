/*
 * Hosts the all-errors screen for one vehicle, optionally narrowed to one component class.
 * newInstance puts the vehicle id and component class into the arguments; onAttach reads them back
 * and creates the presenter, and onCreateView builds the AllErrorsView and wires the presenter
 * into it before the base fragment takes over. The title and the page tracking both look the
 * component up through VehicleHealthEngine, and tracking runs each time the fragment becomes
 * visible.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.allerrors;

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
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.VehicleHealthEngine;
import at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.vehiclecomponent.VehicleHealthComponent;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.ComponentModelFactory;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model.ComponentItemModel;

import mortar.MortarScope;

public class AllErrorsFragment extends GenericLayoutFragment {

    /**
     * Argument keys shared by newInstance and onAttach; changing one side alone loses the value.
     */
    private static final String ARG_VEHICLE_ID = "ARG_VEHICLE_ID";
    private static final String ARG_COMPONENT_CLASS= "ARG_COMPONENT_CLASS";

    public static final String sAllErrorsFragmentTag = "sAllErrorsFragmentTag";

    private AllErrorsViewPresenterImpl mPresenter;
    private AllErrorsView vView;
    private Integer mVehicleId;
    private String mComponentClass;


    public AllErrorsFragment() {
    }

    public static AllErrorsFragment newInstance(Integer vehicleId) {

        AllErrorsFragment fragment = new AllErrorsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_VEHICLE_ID, vehicleId);
        fragment.setArguments(args);
        return fragment;
    }

    public static AllErrorsFragment newInstance(Integer vehicleId, String componentClass) {

        AllErrorsFragment fragment = new AllErrorsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_VEHICLE_ID, vehicleId);
        args.putString(ARG_COMPONENT_CLASS, componentClass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope scope) {

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // onAttach runs before onCreateView in the fragment lifecycle, so the presenter exists
        // when the view is wired. getInt returns 0 if the key is missing, and getString returns
        // null when the one-argument newInstance was used.
        mVehicleId = getArguments().getInt(ARG_VEHICLE_ID);
        mComponentClass = getArguments().getString(ARG_COMPONENT_CLASS);
        mPresenter = new AllErrorsViewPresenterImpl();
        mPresenter.setVehicleId(mVehicleId);
        mPresenter.setComponentClass(mComponentClass);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built before delegating to the superclass, so getContentView and getContentViewPresenter
        // already return the view and presenter while it runs.
        vView = new AllErrorsView(getContext());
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
    public String getTitle(Resources resources) {

        // With a component class, the component's display text is capitalized, e.g. "ENGINE" or
        // "engine" becomes "Engine", and formatted into the per-component title resource;
        // otherwise the generic DTC title is used.
        if (mComponentClass != null){

            // The component is looked up by vehicle id and class on every title request.
            VehicleHealthComponent data = VehicleHealthEngine.getInstance().getVehicleComponent(mVehicleId,mComponentClass);
            ComponentItemModel componentItemModel = ComponentModelFactory.getInstance().createComponentModel(data);
            String componentTitle;
            componentTitle = componentItemModel.getText()
                    .substring(0,1).toUpperCase() + componentItemModel.getText()
                    .substring(1).toLowerCase();
            componentTitle = String.format(getResources()
                    .getString(R.string.connectedcar__car_component_all_component_errors_title),componentTitle);
            return componentTitle;
        }
        return LanguageHelper.getInstance().getString(R.string.cc_vehicle_health_dtcs_vc_title);
    }

    @Override
    protected MortarScope.Builder addServices( MortarScope.Builder builder) {

        return builder;
    }

    @Override
    protected int getLayoutId() {

        return 0;
    }

    /**
     * Picks the analytics page from the component's type: no component or no type tracks the
     * all-DTCs page, the four known types map to their own pages, and any other type tracks
     * nothing.
     */
    private void trackPage (){

        VehicleHealthComponent data = VehicleHealthEngine.getInstance().getVehicleComponent(mVehicleId,mComponentClass);
        // The helper registered under ConnectedCarAnalyticsHelperImpl is cast to the interface
        // that offers the tracking calls.
        ConnectedCarAnalyticsHelper chelper = (ConnectedCarAnalyticsHelper)AnalyticsManager.getInstance().getAnalyticsHelper(ConnectedCarAnalyticsHelperImpl.class);
        if (data == null || data.getType() == null) {
            chelper.trackPageHealthAllDtcs();
        }
        else {
                switch (data.getType()) {
                    case "other":
                        chelper.trackPageHealthOtherDtcs();
                        break;
                    case "engine":
                        chelper.trackPageHealthEngineDtcs();
                        break;
                    // The drivetrain type is tracked as the gear page.
                    case "drivetrain":
                        chelper.trackPageHealthGearDtc();
                        break;
                    case "chassis":
                        chelper.trackPageHealthChassisDtcs();
                        break;
                    default:
                }

        }
    }
}
