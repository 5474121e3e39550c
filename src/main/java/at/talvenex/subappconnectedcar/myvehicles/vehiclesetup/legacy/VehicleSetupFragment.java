/*
 * Fragment that hosts the vehicle setup wizard without an XML layout. newInstance stores the
 * vehicle id and abonnement id in arguments. onAttach reads them back, builds the presenter, and
 * seeds it with the setup data the engine singleton returns for that abonnement id. onCreateView
 * then builds VehicleSetupView around that presenter, so onAttach must run first. Back presses go
 * to the presenter first, and a confirm dialog guards leaving the wizard.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.fragment.presenter.GenericPresenter;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.backend.vehiclesetup.VehicleSetupEngineImpl;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;

import mortar.MortarScope;

public class VehicleSetupFragment extends GenericLayoutFragment {
    /**
     * Argument key for the vehicle id.
     */
    private static final String VEHILCE_ID = "vehicle_id";
    private static final String VEHICLE_SETUP_FRAGMENT_ABONNEMENT_ID_ARG_INT = "VEHICLE_SETUP_FRAGMENT_ABONNEMENT_ID_ARG_INT";

    private VehicleSetupView vView;
    private VehicleSetupViewPresenterImpl mPresenter;
    private Integer mVehicleId;
    private String mAbonnementId;
    private AlertDialog mDialog;


    public static final String sVehicleSetupFragmentTag = "sVehicleSetupFragmentTag";

    /**
     * The Integer is unboxed by putInt, so a null vehicleId throws NullPointerException here.
     */
    public static VehicleSetupFragment newInstance(Integer vehicleId, String abonnementId) {
        VehicleSetupFragment fragment = new VehicleSetupFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(VEHILCE_ID, vehicleId);
        bundle.putString(VEHICLE_SETUP_FRAGMENT_ABONNEMENT_ID_ARG_INT, abonnementId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getInt yields 0 if the key is missing, so mVehicleId is never null after this line.
        mVehicleId = getArguments().getInt(VEHILCE_ID);
        mAbonnementId = getArguments().getString(VEHICLE_SETUP_FRAGMENT_ABONNEMENT_ID_ARG_INT);
        // The presenter is built here so it already exists when onCreateView wires it into the
        // view.
        mPresenter = new VehicleSetupViewPresenterImpl(mVehicleId, mAbonnementId);
        mPresenter.setVehicleSetupData(VehicleSetupEngineImpl.INSTANCE.vehicleSetupData(mAbonnementId));
        mPresenter.setVehicleId(mVehicleId);
        mPresenter.setAbonnementId(mAbonnementId);
    }

    @Override
    protected int getLayoutId() {
        // No layout resource is used; getContentView returns the view built in onCreateView.
        return 0;
    }

    @Override
    protected void onMortarScopeCreated(MortarScope scope) {/*Do Nothing*/}

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // vView and its presenter are set before the super call, so getContentView and
        // getContentViewPresenter already return them if the base class asks during that call.
        vView = new VehicleSetupView(getContext());
        vView.setPresenter(mPresenter);
        return super.onCreateView(inflater, container, savedInstanceState);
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
    public String getTitle(final Resources resources) {
        return LanguageHelper.getInstance().getString(R.string.cc_vehicle_setup_vc_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes through the same back handling as the back key.
        if (item.getItemId() == android.R.id.home) {
            return onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The presenter gets the first chance, usually the current page's back delegate. If it
     * declines and no dialog is up, the dialog is shown and true consumes the event. If mDialog is
     * already set, false lets the caller go ahead with the normal back behavior.
     */
    @Override
    public boolean onBackPressed() {
        boolean hasPresenterHandledIt = mPresenter.handleBackPressed();
        if (!hasPresenterHandledIt) {
            if (wasDialogShown()) {
                return false;
            }
            showDialog();
        }
        return true;
    }

    /**
     * True while mDialog is set. The negative button or cancelling the dialog clears it.
     */
    public boolean wasDialogShown() {
        if(mDialog != null)  {
            return true;
        }
        return false;
    }

    public void showDialog() {
        AlertDialog.Builder mAlertBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        mAlertBuilder.setMessage(LanguageHelper.getInstance().getString(R.string.cc_vehicle_setup_cancel_description))
                    .setPositiveButton(LanguageHelper.getInstance().getString(R.string.cc_alert_controller_positive_button_title), new DialogInterface.OnClickListener() {
                        @SuppressWarnings("ConstantConditions")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // mDialog is dismissed but not cleared, so when the activity's back
                            // press reaches onBackPressed here again, wasDialogShown is still true
                            // and false is returned, letting the screen close.
                            mDialog.dismiss();
                            if(getActivity() != null){
                                getActivity().onBackPressed();
                            }
                        }
                    })
                    .setNegativeButton(LanguageHelper.getInstance().getString(R.string.cc_alert_controller_negative_button_title),
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing mDialog means the next back press that the presenter
                            // declines shows the dialog again.
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling, for example with the back key while the dialog is open,
                            // also clears mDialog, just like the negative button.
                            mDialog = null;
                        }
                    });
        mDialog = mAlertBuilder.create();
        mDialog.show();
    }
}
