/*
 * Builds a form of two text fields and a switch, and pushes every edit straight to a presenter
 * taken from the context's PresenterCache. Construction looks up the presenter, inflates the
 * layout and wires the listeners. Attaching to a window hands the view to the presenter, which can
 * then push a model back through setModel. Detaching drops the view. Each keystroke or toggle goes
 * to the presenter, which keeps its model and the request data in step.
 */
package at.talvenex.subappassistance.request.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.subappassistance.R;
import at.talvenex.subappassistance.request.model.AdditionalInformationViewModel;

public class AssistanceAdditionalInfoView extends LinearLayout {

    private AdditionalInformationViewModel mModel;
    private AssistanceAdditionalInfoViewPresenter mPresenter;
    private EditText vBreakdownInformationText;
    private EditText vLocationInformationText;
    private SwitchCompat vSwitchButton;

    /**
     * onTextChanged runs after each edit and sends the whole current text, not the changed range,
     * so the presenter always holds the complete string.
     */
    private TextWatcher mBreakdownInformationTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mPresenter.setBreakdownInformation(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher mLocationInformationTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mPresenter.setLocationInformation(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Also fires when setModel calls setChecked and the state really changes, so loading a model
     * can reach the presenter's analytics call.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mPresenter.setContactDeafUserByEmail(isChecked);
        }
    };

    public AssistanceAdditionalInfoView(Context context) {
        this(context, null);
    }

    public AssistanceAdditionalInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssistanceAdditionalInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The guard covers a cache that returned no presenter for this key; without it takeView
        // would throw.
        if (mPresenter == null) {
            return;
        }
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mPresenter == null) {
            return;
        }
        mPresenter.dropView(this);
    }

    private void init() {
        // The context must answer this key with a PresenterCache, otherwise the getPresenter call
        // below fails with a NullPointerException.
        PresenterCache presenterCache = (PresenterCache) getContext().getSystemService(PresenterCache.class.getName());
        mPresenter = (AssistanceAdditionalInfoViewPresenter) presenterCache.getPresenter(AssistanceAdditionalInfoViewPresenter.class.getName());

        LayoutInflater.from(getContext()).inflate(R.layout.assistance__add_additional_information_view, this, true);
        // Called directly, so the child lookups and listener wiring run right after this inflate,
        // whichever constructor was used.
        onFinishInflate();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vBreakdownInformationText = (EditText) findViewById(R.id.additional_information_breakdown_information);
        vLocationInformationText = (EditText) findViewById(R.id.additional_information_location_information);
        vSwitchButton = (SwitchCompat) findViewById(R.id.additional_information_contact_by_email_switch);

        vSwitchButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
        vBreakdownInformationText.addTextChangedListener(mBreakdownInformationTextWatcher);
        vLocationInformationText.addTextChangedListener(mLocationInformationTextWatcher);
    }

    /**
     * Storing the model and copying it into the widgets at once lets the presenter refresh the
     * form with a single call.
     */
    public void setModel(AdditionalInformationViewModel model) {
        mModel = model;
        updateViewAccordingToModel();
    }

    /**
     * A null text leaves the field's current content alone. setText goes back through the text
     * watchers, so each value loaded here is sent straight back to the presenter unchanged.
     */
    private void updateViewAccordingToModel() {
        if (mModel == null) {
            return;
        }

        if (mModel.getBreakdownInformation() != null) {
            vBreakdownInformationText.setText(mModel.getBreakdownInformation());
        }

        if (mModel.getLocationInformation() != null) {
            vLocationInformationText.setText(mModel.getLocationInformation());
        }

        vSwitchButton.setChecked(mModel.shouldContactDeafUserByEmail());

    }


}
