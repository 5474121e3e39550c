/*
 * Builds a contact panel whose cells and call buttons depend on a shared view model. Construction
 * inflates a layout and finds a cell container and a button container. updateViewAccordingToState
 * then stores the view model, passes its view config to createCells and passes its phone number
 * config to createNumberCells. Each call button hands its number to makeCallRequest on the view
 * model held at click time. The vehicle and location listeners hold the view model weakly; the
 * switch listener checks location services and permissions, sets the switch and a stored flag, may
 * show a dialog, and reports to analytics.
 */
package at.talvenex.baseassistance.contactoeamtc.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.R;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelperImpl;
import at.talvenex.baseassistance.contactoeamtc.ContactTalvenexFragment;
import at.talvenex.baseassistance.contactoeamtc.model.AssistanceCallCallbackViewModel;
import at.talvenex.baseassistance.view.IconButtonCellView;

import java.lang.ref.WeakReference;

public class AssistanceContactTalvenexCallView extends LinearLayout {


    /**
     * Set only by updateViewAccordingToState. The call buttons read this field when clicked, and
     * no button exists before it is set.
     */
    private AssistanceCallCallbackViewModel mAssistanceCallCallbackViewModel;

    /**
     * Receives the vehicle cell and the location switch from createCells.
     */
    private LinearLayout vCellContainer;
    /**
     * Receives the call buttons that createNumberCells appends, in the order they are added.
     */
    private LinearLayout vButtonContainer;

    /**
     * Stays null unless createCells ran with NO_INCIDENT and a membership; updateVehicleView
     * relies on that null check.
     */
    private IconButtonCellView mVehicleCellView;
    private IconTextSwitchCellView mLocationCellView;

    public AssistanceContactTalvenexCallView(Context context) {
        this(context, null);
    }

    public AssistanceContactTalvenexCallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssistanceContactTalvenexCallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Inflates the layout into this view and attaches it, then calls onFinishInflate itself. The
     * framework calls onFinishInflate only when this view is inflated from XML, so construction
     * from code would otherwise leave both container fields null.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.assistance__contact_talvenex_call_view, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both ids must exist in the inflated layout. A missing id leaves its field null, and the
        // first addView on that field throws.
        vCellContainer = findViewById(R.id.cell_container);
        vButtonContainer = findViewById(R.id.button_container);
        // post defers requestFocus to the message queue, so it runs after inflation and the
        // constructor have returned.
        vButtonContainer.post(new Runnable() {
            @Override
            public void run() {
                vButtonContainer.requestFocus();
            }
        });

    }

    /**
     * Appends call buttons for the given config: "RoadsideAssistance" adds two, and
     * "MedicalSchutzbrief" and "Schutzbrief" add one each. Any other string adds none, because the
     * switch has no default. A null config throws NullPointerException, as switching on a null
     * String does. The themed context gives every button the same highlighted style.
     */
    private void createNumberCells(final String pPhoneNumberConfig){
        Context vContextThemeWrapper = new ContextThemeWrapper(getContext(), R.style.shared__highlighted_largetext_button_style);
        // One Drawable instance is loaded here and set on each button created below.
        Drawable mIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.poi_detail_icon_phone, null);
        switch(pPhoneNumberConfig){
            case "RoadsideAssistance":
                {
                    ContactTalvenexButtonView mRoadsideInCitiesButton = new ContactTalvenexButtonView(vContextThemeWrapper,null,0);

                    // Passes whatever number the button reports and reads the view-model field
                    // only at click time.
                    mRoadsideInCitiesButton.setOnButtonClickedListener(new ContactTalvenexButtonView.OnButtonClickedListener() {
                        @Override
                        public void onButtonClicked(String pPhoneNumber) {
                            mAssistanceCallCallbackViewModel.makeCallRequest(pPhoneNumber);
                        }
                    });
                    // The shown title and the number set with setPhoneNumber differ here; only the
                    // title carries the extra word.
                    mRoadsideInCitiesButton.setTitle("120 Inland");
                    mRoadsideInCitiesButton.setPhoneNumber("120");
                    mRoadsideInCitiesButton.setIcon(mIcon);
                    vButtonContainer.addView(mRoadsideInCitiesButton);

                    // Second button of this case; the addView order places it below the first.
                    ContactTalvenexButtonView mRoadsideAbroadButton = new ContactTalvenexButtonView(vContextThemeWrapper,null,0);
                    mRoadsideAbroadButton.setTitle("+43 1 25 120 00 Ausland");
                    mRoadsideAbroadButton.setPhoneNumber("+43 1 25 120 00");
                    mRoadsideAbroadButton.setOnButtonClickedListener(new ContactTalvenexButtonView.OnButtonClickedListener() {
                        @Override
                        public void onButtonClicked(String pPhoneNumber) {
                            mAssistanceCallCallbackViewModel.makeCallRequest(pPhoneNumber);
                        }
                    });
                    mRoadsideAbroadButton.setIcon(mIcon);
                    vButtonContainer.addView(mRoadsideAbroadButton);
                    break;
                }
            case "MedicalSchutzbrief":
            {
                ContactTalvenexButtonView mMedicalSchutzbriefButton = new ContactTalvenexButtonView(vContextThemeWrapper,null,0);
                mMedicalSchutzbriefButton.setTitle("+43 1 25 120 20");
                mMedicalSchutzbriefButton.setPhoneNumber("+43 1 25 120 20");
                mMedicalSchutzbriefButton.setOnButtonClickedListener(new ContactTalvenexButtonView.OnButtonClickedListener() {
                    @Override
                    public void onButtonClicked(String pPhoneNumber) {
                        mAssistanceCallCallbackViewModel.makeCallRequest(pPhoneNumber);
                    }
                });
                mMedicalSchutzbriefButton.setIcon(mIcon);
                vButtonContainer.addView(mMedicalSchutzbriefButton);
                break;
            }
            case "Schutzbrief":
            {
                ContactTalvenexButtonView mDefaultSchutzbriefButton = new ContactTalvenexButtonView(vContextThemeWrapper,null,0);
                mDefaultSchutzbriefButton.setTitle("+43 1 25 120 00");
                mDefaultSchutzbriefButton.setPhoneNumber("+43 1 25 120 00");
                mDefaultSchutzbriefButton.setOnButtonClickedListener(new ContactTalvenexButtonView.OnButtonClickedListener() {
                    @Override
                    public void onButtonClicked(String pPhoneNumber) {
                        mAssistanceCallCallbackViewModel.makeCallRequest(pPhoneNumber);
                    }
                });
                mDefaultSchutzbriefButton.setIcon(mIcon);
                vButtonContainer.addView(mDefaultSchutzbriefButton);
                break;
            }
        }
    }

    /**
     * Cells start hidden (GONE) with the switch unchecked. NO_INCIDENT and CALL_ONLY add nothing
     * without a user with an active membership, and any other value adds nothing, which leaves
     * mVehicleCellView null.
     */
    private void createCells(int pViewConfig){

        switch(pViewConfig){
            /* create vehicle cell and map centering switch */
            case ContactTalvenexFragment.NO_INCIDENT:
                // The membership check runs once, when the cells are built, so a later change in
                // membership neither adds nor removes cells.
                if(mAssistanceCallCallbackViewModel.haveUserAndActiveMembership()){
                    mVehicleCellView = new IconButtonCellView(getContext());
                    mVehicleCellView.setOnButtonClickedListener(new OnVehicleButtonClickListener(mAssistanceCallCallbackViewModel));
                    mVehicleCellView.setTitle("Fahrzeug w\u00e4hlen (optional)");
                    // The stored vehicle replaces the placeholder title only when both brand and
                    // model are non-null. If either is null, "Fahrzeug wählen (optional)" stays.
                    if(mAssistanceCallCallbackViewModel.getNewCarBrand() != null && mAssistanceCallCallbackViewModel.getNewCarModel() != null){
                        mVehicleCellView.setTitle(mAssistanceCallCallbackViewModel.getNewCarBrand()+ " "+ mAssistanceCallCallbackViewModel.getNewCarModel());
                    }
                    mVehicleCellView.setVisibility(GONE);
                    mLocationCellView = new IconTextSwitchCellView(getContext());
                    mLocationCellView.setOnSwitchChangedListener(new OnLocationSwitchChangedListener(mAssistanceCallCallbackViewModel));
                    mLocationCellView.setChecked(false);
                    mLocationCellView.setVisibility(GONE);
                    // The vehicle cell is added before the location cell, which fixes their order
                    // in the container.
                    vCellContainer.addView(mVehicleCellView);
                    vCellContainer.addView(mLocationCellView);
                }
            break;

            /* create only map centering switch */
            case ContactTalvenexFragment.ACTIVE_INCIDENT:
                mLocationCellView = new IconTextSwitchCellView(getContext());
                mLocationCellView.setOnSwitchChangedListener(new OnLocationSwitchChangedListener(mAssistanceCallCallbackViewModel));
                mLocationCellView.setChecked(false);
                mLocationCellView.setVisibility(GONE);
                vCellContainer.addView(mLocationCellView);
            break;
            // CALL_ONLY is the last case, so leaving the switch ends it without a break.
            case ContactTalvenexFragment.CALL_ONLY:
            if(mAssistanceCallCallbackViewModel.haveUserAndActiveMembership()){
                mLocationCellView = new IconTextSwitchCellView(getContext());
                mLocationCellView.setOnSwitchChangedListener(new OnLocationSwitchChangedListener(mAssistanceCallCallbackViewModel));
                mLocationCellView.setChecked(false);
                mLocationCellView.setVisibility(GONE);
                vCellContainer.addView(mLocationCellView);
            }
        }
    }

    /**
     * Entry point after construction: cells are built before buttons. Each call appends a fresh
     * set to both containers without removing earlier views, and replaces the stored cell
     * references.
     */
    public void updateViewAccordingToState(AssistanceCallCallbackViewModel pAssistanceCallCallbackViewModel){
        mAssistanceCallCallbackViewModel = pAssistanceCallCallbackViewModel;
        createCells(mAssistanceCallCallbackViewModel.getViewConfig());
        createNumberCells(mAssistanceCallCallbackViewModel.getPhoneNumberConfig());
    }
    /**
     * Does nothing until a vehicle cell exists, which happens only with NO_INCIDENT and a
     * membership.
     * A null argument shows as the text "null", for example "VW null".
     */
    public void updateVehicleView(String pCarBrand, String pCarModel){
        if(mVehicleCellView != null){
            mVehicleCellView.setTitle(pCarBrand + " " + pCarModel);
        }
    }


    /**
     * Static, so it keeps no reference to the enclosing view. The view model is held weakly, and
     * every event is ignored once it has been collected.
     */
    private static class OnLocationSwitchChangedListener implements IconTextSwitchCellView.OnSwitchChangedListener{

        private WeakReference<AssistanceCallCallbackViewModel> mAssistanceCallCallbackViewModelWeakReference;
        public OnLocationSwitchChangedListener(AssistanceCallCallbackViewModel pAssistanceCallCallbackViewModel){
            mAssistanceCallCallbackViewModelWeakReference = new WeakReference<>(pAssistanceCallCallbackViewModel);
        }
        @Override
        public void onSwitchChanged(CompoundButton pButton, boolean pIsEnabled) {

            if(mAssistanceCallCallbackViewModelWeakReference.get() != null){
                AssistanceCallCallbackViewModel mAssistanceCallCallbackViewModel = mAssistanceCallCallbackViewModelWeakReference.get();
                // Called before locationServicesEnabled() is read, so the check below sees
                // whatever state this call leaves.
                mAssistanceCallCallbackViewModel.setLocationServicesEnabled();
                // With services off, the switch is forced off and the stored flag cleared. The
                // settings dialog appears only when isCallViewLocationEnabled() was false.
                // Example: flag on gives switch off and no dialog; flag off gives switch off plus
                // the dialog.
                if(!mAssistanceCallCallbackViewModel.locationServicesEnabled()){
                    if(mAssistanceCallCallbackViewModel.isCallViewLocationEnabled()){
                        pButton.setChecked(false);
                        mAssistanceCallCallbackViewModel.setCallViewUserEnabledLocation(false);
                    }else{
                        pButton.setChecked(false);
                        mAssistanceCallCallbackViewModel.setCallViewUserEnabledLocation(false);
                        mAssistanceCallCallbackViewModel.showLocationSettingsDialog();
                    }

                    // Reports false, because the switch ends unchecked in both branches above.
                    AssistanceAnalyticsHelper analytics = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);
                    analytics.trackContactTalvenexLocationSwitchButtonClicked(false);
                }else{
                    // With services on and permission granted, the switch takes the requested
                    // pIsEnabled, the flag stores it and the same value is reported. Without
                    // permission, the switch is forced off, the permission dialog shows on every
                    // such event, and false is reported.
                    if(mAssistanceCallCallbackViewModel.locationPermissionsEnabled()){
                        pButton.setChecked(pIsEnabled);
                        mAssistanceCallCallbackViewModel.setCallViewUserEnabledLocation(pIsEnabled);

                        AssistanceAnalyticsHelper analytics = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);
                        analytics.trackContactTalvenexLocationSwitchButtonClicked(pIsEnabled);
                    }else{
                        pButton.setChecked(false);
                        mAssistanceCallCallbackViewModel.showLocationPermissonsDialog();
                        mAssistanceCallCallbackViewModel.setCallViewUserEnabledLocation(false);

                        AssistanceAnalyticsHelper analytics = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);
                        analytics.trackContactTalvenexLocationSwitchButtonClicked(false);
                    }
                }
            }


        }
    }

    /**
     * Ignores the clicked title and asks the weakly held view model to start vehicle selection.
     */
    private static class OnVehicleButtonClickListener implements IconButtonCellView.OnButtonClickedListener{
        private WeakReference<AssistanceCallCallbackViewModel> mAssistanceCallCallbackViewModelWeakReference;

        public OnVehicleButtonClickListener(AssistanceCallCallbackViewModel pAssistanceCallCallbackViewModel) {
            mAssistanceCallCallbackViewModelWeakReference = new WeakReference<>(pAssistanceCallCallbackViewModel);
        }

        @Override
        public void onButtonClicked(String pButtonTitle) {
            if(mAssistanceCallCallbackViewModelWeakReference.get() != null){
                mAssistanceCallCallbackViewModelWeakReference.get().chooseVehicle();
            }
        }
    }
}
