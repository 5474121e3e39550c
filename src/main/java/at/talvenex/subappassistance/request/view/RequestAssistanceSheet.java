/*
 * Builds the bottom sheet card for requesting assistance. It has buttons for position, vehicle,
 * additional information and the request itself, plus fields for postal code, CKNR and telephone.
 * Its presenter is fetched from the context's system services in init, takes the view on attach
 * and drops it on detach. Button clicks and telephone edits go to the presenter. The presenter
 * shapes the display through setters such as setAddressString and adaptToUserState, and reads what
 * was entered back through the getters.
 */
package at.talvenex.subappassistance.request.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import at.talvenex.baseshared.helper.ViewHelper;
import at.talvenex.subappassistance.R;

/**
 * implementation of the bottom sheet for requesting assistance
 */
public class RequestAssistanceSheet extends CardView {

    /**
     * Obtained once in init from the context under its class name; the attach and detach hooks and
     * every listener use it directly.
     */
    private RequestAssistanceSheetPresenter mPresenter;
    private AppCompatButton vSelectPositionButton;
    private AppCompatButton vAdditionalInformationButton;
    private AppCompatButton vChooseVehicleButton;

    private View vPostalCodeContainer;
    private View vAddressContainer;
    private AppCompatEditText vPostalCodeEditText;
    private AppCompatEditText vCKNREditText;
    private AppCompatEditText vTelephoneEditText;

    private AppCompatTextView vCallCauseTextView;
    private ScrollView vScrollView;

    public RequestAssistanceSheet(Context context) {
        super(context);
        init();
    }

    public RequestAssistanceSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RequestAssistanceSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor runs this, so the layout is inflated into this card and all children are
     * looked up before any setter can be called.
     */
    protected void init() {
        mPresenter = (RequestAssistanceSheetPresenter) getContext().getSystemService(RequestAssistanceSheetPresenter.class.getName());

        LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_view, this, true);

        vScrollView = findViewById(R.id.scrollview);
        vCallCauseTextView = findViewById(R.id.schutzbrief__request_assistance_bottomsheet_cause);
        vAddressContainer = findViewById(R.id.schutzbrief__request_assistance_bottomsheet_addresscontainer);

        vChooseVehicleButton = findViewById(R.id.schutzbrief__request_assistance_bottomsheet_choosevehicle_button);
        // Clicks carry no data; the presenter decides what each button opens.
        vChooseVehicleButton.setOnClickListener(v -> mPresenter.onChooseVehicleClicked());
        vAdditionalInformationButton = findViewById(R.id.schutzbrief__request_assistance_bottomsheet_additionalinfo_button);
        vAdditionalInformationButton.setOnClickListener((view) -> mPresenter.onAdditionalInformationButtonClicked());
        vSelectPositionButton = findViewById(R.id.schutzbrief__request_assistance_bottomsheet_selectposition_button);
        vSelectPositionButton.setOnClickListener(v -> mPresenter.onSelectPositionClicked());
        findViewById(R.id.schutzbrief__request_assistance_bottomsheet_request_button).setOnClickListener(v -> mPresenter.onRequestButtonClicked());

        vPostalCodeContainer = findViewById(R.id.schutzbrief__request_assistance_bottomsheet_postalcode_container);
        vPostalCodeEditText = findViewById(R.id.schutzbrief__request_assistance_bottomsheet_postalcode_edittext);
        vCKNREditText = findViewById(R.id.schutzbrief__request_assistance_bottomsheet_cknr_edittext);
        vTelephoneEditText = findViewById(R.id.schutzbrief__request_assistance_bottomsheet_tel_edittext);

        // Only afterTextChanged reports, and it sends the full text after each edit, including
        // text set by setUserData.
        vTelephoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike the postal code and CKNR fields, the telephone number is pushed live; the
                // other two are only read on demand through the getters.
                mPresenter.onTelephonnumberChanged(editable.toString());
            }
        });

        // A single tint is applied to all five icons; SRC_IN keeps each icon's shape and replaces
        // its colour.
        int iconTint = ContextCompat.getColor(getContext(), R.color.talvenex__icon_dark_grey);

        ((ImageView) findViewById(R.id.schutzbrief__request_assistance_bottomsheet_cardicon)).setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(R.id.schutzbrief__request_assistance_bottomsheet_mapicon)).setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(R.id.schutzbrief__request_assistance_bottomsheet_postalcodeicon)).setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(R.id.schutzbrief__request_assistance_bottomsheet_telicon)).setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(R.id.schutzbrief__request_assistance_bottomsheet_vehicleicon)).setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);

    }

    protected void dismissKeyboard() {
        ViewHelper.dismissKeyboard(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }


    /**
     * Expects a View visibility constant such as VISIBLE or GONE.
     */
    public void setAddressContainerVisibility(int visibility) {
        vAddressContainer.setVisibility(visibility);
    }

    /**
     * A null address restores the default button title, so clearing the position also resets the
     * label.
     */
    public void setAddressString(String address) {
        if (address != null) {
            vSelectPositionButton.setText(address);
        } else {
            vSelectPositionButton.setText(R.string.schutzbrief__request_assistance_selectposition_button_title);
        }
    }

    /**
     * When logged in, the postal code container is hidden and the postal code and CKNR fields are
     * disabled; the CKNR field stays visible. The telephone field is editable in both states.
     */
    public void adaptToUserState(boolean isLoggedIn) {
        if (isLoggedIn) {
            vPostalCodeContainer.setVisibility(GONE);
            vPostalCodeEditText.setEnabled(false);
            vCKNREditText.setEnabled(false);
        } else {
            vPostalCodeContainer.setVisibility(VISIBLE);
            vPostalCodeEditText.setEnabled(true);
            vCKNREditText.setEnabled(true);
        }
    }

    /**
     * Setting the telephone text triggers the telephone watcher, so the presenter receives this
     * number as if it had been typed.
     */
    public void setUserData(String ckNR, String postalCode, String telephoneNumber) {
        vCKNREditText.setText(ckNR);
        vPostalCodeEditText.setText(postalCode);
        vTelephoneEditText.setText(telephoneNumber);
    }

    /**
     * Scrolls to the end of the content, for example to bring the request button into view.
     */
    public void scrollToBottom() {
        vScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * Both names are needed for a label: "A" and "B" become "A B". If either is null, the default
     * button text is shown.
     */
    public void setVehicle(String makeName, String modelName) {
        if (makeName != null && modelName != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(makeName).append(" ").append(modelName);
            vChooseVehicleButton.setText(stringBuilder.toString());
        } else {
            vChooseVehicleButton.setText(R.string.schutzbrief__request_assistance_choose_vehicle_button_text);
        }
    }

    /**
     * A null value restores the default title, the same as in setAddressString.
     */
    public void setAdditionalInfo(String info) {
        if (info != null) {
            vAdditionalInformationButton.setText(info);
        } else {
            vAdditionalInformationButton.setText(R.string.schutzbrief__request_assistance_additional_information_button_title);
        }
    }

    public void setCallCause(String callCauseText) {
        vCallCauseTextView.setText(callCauseText);
    }

    /**
     * Each getter returns the field's current text, an empty string when nothing was entered.
     * Disabled fields still return their text.
     */
    public String getTelephone() {
        return vTelephoneEditText.getText().toString();
    }

    public String getCKNR() {
        return vCKNREditText.getText().toString();
    }

    public String getPostalCode() {
        return vPostalCodeEditText.getText().toString();
    }
}
