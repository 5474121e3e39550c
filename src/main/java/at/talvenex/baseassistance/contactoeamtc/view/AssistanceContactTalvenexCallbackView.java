/*
 * Builds a callback-request panel whose input cells come from a shared view model and whose single
 * button asks that view model for a callback. After inflation, updateViewAccordingtoState stores
 * the view model, has createCells add telephone, optional vehicle, comment and location cells by
 * view config, and then has createNumberCells add the request button. Text cells write each change
 * straight back to the view model, and the vehicle cell starts vehicle selection. The location
 * switch checks services and permissions before storing the user's choice. All listeners hold the
 * view model weakly and ignore events once it is collected.
 */
package at.talvenex.baseassistance.contactoeamtc.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseassistance.R;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelper;
import at.talvenex.baseassistance.analytics.AssistanceAnalyticsHelperImpl;
import at.talvenex.baseassistance.contactoeamtc.ContactTalvenexFragment;
import at.talvenex.baseassistance.contactoeamtc.model.AssistanceCallCallbackViewModel;
import at.talvenex.baseassistance.view.IconButtonCellView;
import at.talvenex.baseassistance.view.IconEditableTextCellView;

import java.lang.ref.WeakReference;

public class AssistanceContactTalvenexCallbackView extends LinearLayout {

    /**
     * Set by updateViewAccordingtoState. The request button reads it at click time, while the
     * listeners built in createCells capture the value current when they were created.
     */
    private AssistanceCallCallbackViewModel mAssistanceCallCallbackViewModel;

    private LinearLayout vCellContainer;
    private LinearLayout vButtonContainer;

    private IconEditableTextCellView mTelephoneCellView;
    private IconButtonCellView mVehicleCellView;
    private IconEditableTextCellView mCommentCellView;
    private IconTextSwitchCellView mLocationCellView;

    /**
     * Assigned only in createNumberCells, so setRequestButtonEnabled throws NullPointerException
     * if called before that.
     */
    private ContactTalvenexButtonView vRequestCallbackButton;

    public AssistanceContactTalvenexCallbackView(Context context) {
        this(context, null);
    }

    public AssistanceContactTalvenexCallbackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssistanceContactTalvenexCallbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Inflates the layout into this view, then calls onFinishInflate directly. The framework calls
     * onFinishInflate only for XML inflation of this view, and the container fields would
     * otherwise stay null.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.assistance__contact_talvenex_callback_view, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only the two containers are looked up; unlike the call view, no focus is requested.
        vCellContainer = findViewById(R.id.cell_container);
        vButtonContainer = findViewById(R.id.button_container);
    }

    /**
     * Order matters: cells go in first, then the request button. Calling again appends another
     * full set of cells and a second button, and vRequestCallbackButton then points only at the
     * newest button.
     */
    public void updateViewAccordingtoState(AssistanceCallCallbackViewModel pAssistanceCallCallbackViewModel){
        mAssistanceCallCallbackViewModel = pAssistanceCallCallbackViewModel;
        createCells(mAssistanceCallCallbackViewModel.getViewConfig());
        createNumberCells();
    }
    /**
     * Requires updateViewAccordingtoState to have run, and affects only the most recently created
     * request button.
     */
    public void setRequestButtonEnabled(boolean enable){
        vRequestCallbackButton.setEnabled(enable);
    }

    /**
     * Builds the one request button with the highlighted theme. It gets a title but no phone
     * number, and its click listener ignores the number argument, calling makeCallBackRequest on
     * the view model held in the field at click time.
     */
    private void createNumberCells(){
        Context mContextThemeWrapper = new ContextThemeWrapper(getContext(), R.style.shared__highlighted_largetext_button_style);
        final ContactTalvenexButtonView mRequestCallbackButton = new ContactTalvenexButtonView(mContextThemeWrapper,null,0);
        mRequestCallbackButton.setTitle("R\u00fcckruf anfordern");
        mRequestCallbackButton.setOnButtonClickedListener(new ContactTalvenexButtonView.OnButtonClickedListener() {
            @Override
            public void onButtonClicked(String pPhoneNumber) {
                mAssistanceCallCallbackViewModel.makeCallBackRequest();
            }
        });
        vRequestCallbackButton = mRequestCallbackButton;
        vButtonContainer.addView(vRequestCallbackButton);
    }

    /**
     * NO_INCIDENT adds telephone, vehicle, comment and location cells. ACTIVE_INCIDENT leaves out the
     * vehicle cell, so updateVehicleView then does nothing. Any other value adds no cells. The
     * order of addView calls fixes the display order.
     */
    private void createCells(int pViewConfig){

        switch(pViewConfig){
            /* create telephone, car, comment and map centering switch cell */
            case ContactTalvenexFragment.NO_INCIDENT:
                mTelephoneCellView = new IconEditableTextCellView(getContext());
                // The phone input class asks the keyboard for a phone keypad.
                mTelephoneCellView.setInputType(InputType.TYPE_CLASS_PHONE);
                mTelephoneCellView.setIcon(R.drawable.ic__smartphone);
                mTelephoneCellView.setOnTextChangedListener(new OnTelephoneNumberTextChangedListener(mAssistanceCallCallbackViewModel));
                mTelephoneCellView.setHint("Telefonnummer");
                // The stored telephone number and comment are copied into the cells only when
                // non-null, so a fresh view model leaves the hints showing.
                if(mAssistanceCallCallbackViewModel.getTelephoneNumber() != null){
                    mTelephoneCellView.setText(mAssistanceCallCallbackViewModel.getTelephoneNumber());
                }
                mVehicleCellView = new IconButtonCellView(getContext());
                mVehicleCellView.setTitle("Fahrzeug w\u00e4hlen (optional)");
                // Both brand and model must be non-null to replace the placeholder title. The
                // title goes through updateVehicleView, whose null check passes because
                // mVehicleCellView was just assigned.
                if(mAssistanceCallCallbackViewModel.getNewCarBrand() != null && mAssistanceCallCallbackViewModel.getNewCarModel() != null){
                    updateVehicleView(mAssistanceCallCallbackViewModel.getNewCarBrand(), mAssistanceCallCallbackViewModel.getNewCarModel());
                }
                mVehicleCellView.setOnButtonClickedListener(new OnVehicleButtonClickListener(mAssistanceCallCallbackViewModel));
                mCommentCellView = new IconEditableTextCellView(getContext());
                mCommentCellView.setOnTextChangedListener(new OnAdditionalInformationTextChangedListener(mAssistanceCallCallbackViewModel));
                mCommentCellView.setHint("Ihr Anliegen (optional)");
                if(mAssistanceCallCallbackViewModel.getAdditionalComment() != null){
                    mCommentCellView.setText(mAssistanceCallCallbackViewModel.getAdditionalComment());
                }
                // The text class with the multi-line flag lets the comment span several lines.
                mCommentCellView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                mCommentCellView.setIcon(R.drawable.ic_info);
                mLocationCellView = new IconTextSwitchCellView(getContext());
                mLocationCellView.setOnSwitchChangedListener(new OnLocationSwitchChangedListener(mAssistanceCallCallbackViewModel));
                // NO_INCIDENT starts with the switch on, while ACTIVE_INCIDENT keeps the cell's default
                // state. The stored user flag changes only when the switch listener runs.
                mLocationCellView.setChecked(true);
                vCellContainer.addView(mTelephoneCellView);
                vCellContainer.addView(mVehicleCellView);
                vCellContainer.addView(mCommentCellView);
                vCellContainer.addView(mLocationCellView);
                break;
            /* create telephone, comment and map centering switch cell */
            case ContactTalvenexFragment.ACTIVE_INCIDENT:
                // Built like the NO_INCIDENT telephone and comment cells but without a vehicle
                // cell, so mVehicleCellView keeps whatever value it held before.
                mTelephoneCellView = new IconEditableTextCellView(getContext());
                mTelephoneCellView.setOnTextChangedListener(new OnTelephoneNumberTextChangedListener(mAssistanceCallCallbackViewModel));
                mTelephoneCellView.setHint("Telefonnummer");
                if(mAssistanceCallCallbackViewModel.getTelephoneNumber() != null){
                    mTelephoneCellView.setText(mAssistanceCallCallbackViewModel.getTelephoneNumber());
                }
                mTelephoneCellView.setIcon(R.drawable.ic__smartphone);
                mTelephoneCellView.setInputType(InputType.TYPE_CLASS_PHONE);
                mCommentCellView = new IconEditableTextCellView(getContext());
                mCommentCellView.setOnTextChangedListener(new OnAdditionalInformationTextChangedListener(mAssistanceCallCallbackViewModel));
                mCommentCellView.setHint("Ihr Anliegen (optional)");
                if(mAssistanceCallCallbackViewModel.getAdditionalComment() != null){
                    mCommentCellView.setText(mAssistanceCallCallbackViewModel.getAdditionalComment());
                }
                mCommentCellView.setIcon(R.drawable.ic_info);
                mCommentCellView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                mLocationCellView = new IconTextSwitchCellView(getContext());
                mLocationCellView.setOnSwitchChangedListener(new OnLocationSwitchChangedListener(mAssistanceCallCallbackViewModel));
                vCellContainer.addView(mTelephoneCellView);
                vCellContainer.addView(mCommentCellView);
                vCellContainer.addView(mLocationCellView);
                break;

            default:
                break;
        }
    }
    /**
     * Does nothing unless NO_INCIDENT created a vehicle cell. A null argument shows as the text
     * "null", for example "VW null".
     */
    public void updateVehicleView(String pCarBrand, String pCarModel){
        if(mVehicleCellView != null){
            mVehicleCellView.setTitle(pCarBrand + " " + pCarModel);
        }
    }
    /**
     * Copies every text change into the view model's telephone number, so the model holds the
     * latest field content as long as it is still reachable.
     */
    private static class OnTelephoneNumberTextChangedListener implements IconEditableTextCellView.OnTextChangedListener{

        private WeakReference<AssistanceCallCallbackViewModel> mAssistanceCallCallbackViewModelWeakReference;

        public OnTelephoneNumberTextChangedListener(AssistanceCallCallbackViewModel pAssistanceCallCallbackViewModel){
            mAssistanceCallCallbackViewModelWeakReference = new WeakReference<>(pAssistanceCallCallbackViewModel);
        }

        @Override
        public void onTextChanged(String pText) {
            if(mAssistanceCallCallbackViewModelWeakReference.get() != null){
                mAssistanceCallCallbackViewModelWeakReference.get().setTelephoneNumber(pText);
            }
        }
    }
    /**
     * The same pattern for the comment field, feeding setAdditionalComment.
     */
    private static class OnAdditionalInformationTextChangedListener implements IconEditableTextCellView.OnTextChangedListener{

        private WeakReference<AssistanceCallCallbackViewModel> mAssistanceCallCallbackViewModelWeakReference;

        public OnAdditionalInformationTextChangedListener(AssistanceCallCallbackViewModel pAssistanceCallCallbackViewModel){
            mAssistanceCallCallbackViewModelWeakReference = new WeakReference<>(pAssistanceCallCallbackViewModel);
        }
        @Override
        public void onTextChanged(String pText) {
            if(mAssistanceCallCallbackViewModelWeakReference.get() != null){
                mAssistanceCallCallbackViewModelWeakReference.get().setAdditionalComment(pText);
            }
        }
    }
    /**
     * Follows the call view's switch logic but uses the callback flag. It differs when permission
     * is missing: the permission dialog then shows only if the stored callback flag was off,
     * mirroring how the settings dialog is handled.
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
                // Called before locationServicesEnabled() is read, so the check below sees the
                // state this call leaves.
                mAssistanceCallCallbackViewModel.setLocationServicesEnabled();
                if(!mAssistanceCallCallbackViewModel.locationServicesEnabled()) {
                    if(mAssistanceCallCallbackViewModel.isCallbackViewLocationEnabled() ){
                        pButton.setChecked(false);
                        mAssistanceCallCallbackViewModel.setCallbackViewUserEnabledLocation(false);
                    }else{
                        pButton.setChecked(false);
                        mAssistanceCallCallbackViewModel.setCallbackViewUserEnabledLocation(false);
                        mAssistanceCallCallbackViewModel.showLocationSettingsDialog();
                    }
                    AssistanceAnalyticsHelper analytics = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);
                    analytics.trackContactTalvenexLocationSwitchButtonClicked(false);
                } else {
                    // Trace: services on, permission granted and the user turns the switch off
                    // gives switch off, flag false and analytics false. Services on, permission
                    // missing and flag on gives switch off, flag cleared and no dialog.
                    if(!mAssistanceCallCallbackViewModel.locationPermissionsEnabled() ){
                        if(mAssistanceCallCallbackViewModel.isCallbackViewLocationEnabled()){
                            pButton.setChecked(false);
                            mAssistanceCallCallbackViewModel.setCallbackViewUserEnabledLocation(false);
                        }else{
                            pButton.setChecked(false);
                            mAssistanceCallCallbackViewModel.showLocationPermissonsDialog();
                            mAssistanceCallCallbackViewModel.setCallbackViewUserEnabledLocation(false);
                        }
                        AssistanceAnalyticsHelper analytics = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);
                        analytics.trackContactTalvenexLocationSwitchButtonClicked(false);
                    }  else{
                        // Only this path keeps the user's requested state and reports it; every
                        // other path ends unchecked and reports false.
                        pButton.setChecked(pIsEnabled);
                        mAssistanceCallCallbackViewModel.setCallbackViewUserEnabledLocation(pIsEnabled);
                        AssistanceAnalyticsHelper analytics = (AssistanceAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(AssistanceAnalyticsHelperImpl.class);
                        analytics.trackContactTalvenexLocationSwitchButtonClicked(pIsEnabled);
                    }
                }
            }
        }
    }
    /**
     * Ignores the title argument and starts vehicle selection on the weakly held view model, doing
     * nothing once that model is collected.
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
