/*
 * Lets the user describe a new vehicle: a brand picked from an autocomplete list, a model from a
 * spinner that stays disabled until a brand is picked, a colour and a registration number.
 * Construction inflates the layout, binds the views and attaches the listeners in onFinishInflate,
 * and only then creates the two adapters. Every edit is written straight into the shared
 * AssistanceChooseVehicleViewModel, which must be supplied through updateViewAccordingToModel
 * before the user interacts, because each listener dereferences mModel. The validate button lets
 * the model decide whether the entry is complete and then either accept it or show its error.
 */
package at.talvenex.baseassistance.choosevehicle.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.baseassistance.R;
import at.talvenex.baseassistance.backend.masterdata.VehicleBrandsGsonResponse;
import at.talvenex.baseassistance.choosevehicle.model.AssistanceChooseVehicleViewModel;
import at.talvenex.baseassistance.view.VehicleBrandsAdapter;
import at.talvenex.baseassistance.view.VehicleModelSpinnerAdapter;
import at.talvenex.baseshared.helper.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The section of the AssistanceChooseVehicleView dedicated to choose a new vehicle among all the vehicles available
 *
 */
public class AssistanceChooseNewVehicleSectionView extends LinearLayout
{
    /**
     * Bound by id in onFinishInflate, so these stay null until the layout has been inflated.
     */
    private AppCompatAutoCompleteTextView vVehicleBrandAutoCompleteTextview;
    private EditText vVehicleColor;
    private AppCompatButton mValidateNewVehicleButton;
    private Spinner vVehicleModelSpinner;
    private EditText vVehicleRegistrationNumber;

    /**
     * Set only by updateViewAccordingToModel; every listener reads and writes through it.
     */
    private AssistanceChooseVehicleViewModel mModel;

    private VehicleBrandsAdapter mVehicleBrandsAdapter;
    private VehicleModelSpinnerAdapter mVehicleModelSpinnerAdapter;
    /**
     * Both lists are later replaced by other list instances, so new contents reach the adapters
     * only through setVehicleBrands and setVehicleModels, not through the list the adapter was
     * built with.
     */
    private List<VehicleBrandsGsonResponse.VehicleBrand> mVehicleBrands = new ArrayList<>();
    private List<VehicleBrandsGsonResponse.VehicleModel> mVehicleModels = new ArrayList<>();

    /**
     * Mirrors the colour field into the model on every text change; a cleared field is stored as
     * null rather than as an empty string.
     */
    private TextWatcher mVehicleColorTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (s.length() > 0)
            {
                mModel.setNewCarColor(s.toString());
            }
            else
            {
                mModel.setNewCarColor(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    /**
     * Same mirroring for the registration number: text is stored as typed, and an emptied field
     * becomes null.
     */
    private TextWatcher mVehicleRegistrationTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (s.length() > 0)
            {
                mModel.setNewCarRegistration(s.toString());
            }
            else
            {
                mModel.setNewCarRegistration(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    //
    // Ctors
    //

    public AssistanceChooseNewVehicleSectionView(Context context)
    {
        this(context, null);
    }

    public AssistanceChooseNewVehicleSectionView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AssistanceChooseNewVehicleSectionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    //
    // Private methods
    //

    private void init()
    {
        // Inflating with attachToRoot true makes the layout's children direct children of this
        // LinearLayout, so the findViewById calls in onFinishInflate can reach them;
        // onFinishInflate is then called explicitly to bind views and wire listeners.
        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__assistance_choose_new_vehicle_section_view, this, true);
        onFinishInflate();

        // The adapters are created after the views are bound, since setting them needs the
        // autocomplete field and the spinner to be non-null.
        initializeVehicleBrandSpinnerAdapter();
        initializeVehicleModelSpinnerAdapter();
    }

    private void initializeVehicleBrandSpinnerAdapter()
    {
        // The null check makes this run once; the adapter starts on the empty mVehicleBrands list
        // and is filled later by updateVehicleBrandsSpinnerAdapter.
        if (mVehicleBrandsAdapter == null)
        {
            mVehicleBrandsAdapter = new VehicleBrandsAdapter(getContext(), android.R.layout.select_dialog_item, mVehicleBrands);
            vVehicleBrandAutoCompleteTextview.setAdapter(mVehicleBrandsAdapter);
        }
    }

    private void initializeVehicleModelSpinnerAdapter()
    {
        if (mVehicleModelSpinnerAdapter == null)
        {
            // The same item layout is used for the closed spinner and for its drop-down rows.
            mVehicleModelSpinnerAdapter = new VehicleModelSpinnerAdapter(getContext(), R.layout.schutzbrief__choose_vehicle_spinner_item, R.id.choose_vehicle__spinner_item_text, mVehicleModels);
            mVehicleModelSpinnerAdapter.setDropDownViewResource(R.layout.schutzbrief__choose_vehicle_spinner_item);
            vVehicleModelSpinner.setAdapter(mVehicleModelSpinnerAdapter);
        }
    }

    private void initializeListeners()
    {
        mValidateNewVehicleButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                validateNewVehicleInput();
            }
        });

        vVehicleColor.addTextChangedListener(mVehicleColorTextWatcher);
        vVehicleRegistrationNumber.addTextChangedListener(mVehicleRegistrationTextWatcher);

        // Picking a brand records it in the model, swaps in that brand's models and preselects the
        // first one, so a model is stored even if the user never opens the spinner.
        vVehicleBrandAutoCompleteTextview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Update view
                vVehicleModelSpinner.setEnabled(true);
                // Asks the model to deselect all vehicles before the new brand is recorded.
                mModel.unSelectedAllVehicles();

                // Update model
                VehicleBrandsGsonResponse.VehicleBrand vehicleBrand = mVehicleBrandsAdapter.getItem(position);
                mModel.setSelectedVehicleBrand(vehicleBrand);
                mModel.setNewCarBrand(mModel.getNewSelectedVehicleBrand().mName);

                // Get vehicle models corresponding to the chosen vehicle brand
                String vehicleBrandKey = vehicleBrand.mKey;
                mVehicleModels = mModel.getVehicleModels(vehicleBrandKey);

                // Set by default first vehicle model in spinner
                VehicleBrandsGsonResponse.VehicleModel defaultVehicleModel = mVehicleModels.get(0);
                // Index 0 of the brand's list becomes both the selected model object and the
                // stored model name.
                mModel.setSelectedVehicleModel(defaultVehicleModel);
                mModel.setNewCarModel(defaultVehicleModel.mName);

                // Pushes the replaced list into the adapter; without it the spinner keeps showing
                // the previous entries.
                updateVehicleModelSpinnerAdapter();
            }
        });

        vVehicleBrandAutoCompleteTextview.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
            {
                // The Next action on the brand field moves focus to the registration number;
                // returning true consumes the action so the default handling does not run as well.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    vVehicleRegistrationNumber.requestFocus();
                    return true;
                }
                return false;
            }
        });

        vVehicleModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Before a brand is chosen the spinner shows the hint entry, so selections are
                // ignored; afterwards position indexes mVehicleModels, the same list last handed
                // to the adapter.
                if (mModel.getNewSelectedVehicleBrand() != null)
                {
                    VehicleBrandsGsonResponse.VehicleModel modelVehicle = mVehicleModels.get(position);
                    mModel.setSelectedVehicleModel(modelVehicle);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    //
    // Overrides
    //

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        vVehicleBrandAutoCompleteTextview = (AppCompatAutoCompleteTextView) findViewById(R.id.choose_new_vehicle_section_view_vehicle_brand_autocomplete_textview);
        // A threshold of 1 shows suggestions after the first typed character instead of the
        // default two.
        vVehicleBrandAutoCompleteTextview.setThreshold(1);
        vVehicleModelSpinner = (Spinner) findViewById(R.id.choose_new_vehicle_section_view_vehicle_model_spinner);
        vVehicleColor = (EditText) findViewById(R.id.choose_new_vehicle_section_view_vehicle_color);
        vVehicleRegistrationNumber = (EditText) findViewById(R.id.choose_new_vehicle_section_view_vehicle_registration);
        mValidateNewVehicleButton = (AppCompatButton) findViewById(R.id.choose_new_vehicle_section_view_vehicle_validation_button);

        vVehicleModelSpinner.setEnabled(false); // Disabled by default

        // Listeners are attached only after all five views are bound, because they reference each
        // of them.
        initializeListeners();
    }

    //
    // Public methods
    //

    public void updateViewAccordingToModel(AssistanceChooseVehicleViewModel model)
    {
        // Order: the model is stored first because every later step reads it; brands are reloaded
        // from the model's map, so their order follows that map's iteration order.
        mModel = model;

        // Update vehicle brands list
        mVehicleBrands = new ArrayList<>(mModel.getVehicleBrands().values());

        // Add a first item to the vehicle models in order to display a hint in the models spinner
        addFirstVehicleModelItemAsHint();

        updateVehicleBrandsSpinnerAdapter();
        updateVehicleModelSpinnerAdapter();

        // Runs last because it searches mVehicleBrands and calls the adapters, which must already
        // hold the fresh data.
        checkForSelectedNewVehicle();
    }

    //
    // Private methods
    //

    private void validateNewVehicleInput()
    {
        // The model judges completeness; on success it records the new vehicle as chosen and the
        // keyboard is closed, otherwise the model shows its error.
        if(mModel.allFieldsValidated())
        {
            mModel.chooseNewVehicle();

            ViewHelper.dismissKeyboard(this);
        }
        else
        {
            mModel.displayErrorMessage();
        }
    }

    private void addFirstVehicleModelItemAsHint()
    {
        // A placeholder model whose only set field is the localized title text, inserted at index
        // 0 so the spinner's first row reads as a prompt rather than a real model.
        VehicleBrandsGsonResponse.VehicleModel vehicleModelHint = new VehicleBrandsGsonResponse.VehicleModel();
        vehicleModelHint.mName = getContext().getString(R.string.schutzbrief__choosevehicle_type_title);
        mVehicleModels.add(0, vehicleModelHint);
    }

    private void updateVehicleBrandsSpinnerAdapter()
    {
        mVehicleBrandsAdapter.setVehicleBrands(mVehicleBrands);
    }

    private void checkForSelectedNewVehicle()
    {
        // Restores the form only when the model reports a previously entered new vehicle.
        if(mModel.haveNewVehicleSelected())
        {
            updateViewWithNewSelectedVehicle();
        }
    }

    /**
     * Brands and models are matched by name; for a match the adapter's own instance becomes the
     * selected one. If no brand name matches, the spinner stays disabled, yet colour and
     * registration are still restored; their setText calls also run the text watchers, which write
     * the same values back into the model.
     */
    private void updateViewWithNewSelectedVehicle()
    {
        // Look up the stored brand
        for (VehicleBrandsGsonResponse.VehicleBrand brand : mVehicleBrands)
        {
            if(brand.mName.equals(mModel.getNewCarBrand()))
            {
                // Update brands autocomplete text view
                int position = mVehicleBrandsAdapter.getPosition(brand);
                // getPosition followed by getItem yields the adapter's element equal to brand,
                // which is then stored as the selected brand.
                VehicleBrandsGsonResponse.VehicleBrand vehicleBrand = mVehicleBrandsAdapter.getItem(position);
                mModel.setSelectedVehicleBrand(vehicleBrand);
                mModel.setNewCarBrand(mModel.getNewSelectedVehicleBrand().mName);

                vVehicleBrandAutoCompleteTextview.setText(mVehicleBrandsAdapter.getItem(position).mName);

                // Update models spinner
                mVehicleModels = brand.mModels;
                // Unlike the brand-click path, the model list comes directly from the brand's
                // mModels rather than from getVehicleModels.
                updateVehicleModelSpinnerAdapter();

                // Select the stored model in the models spinner
                for (VehicleBrandsGsonResponse.VehicleModel model : brand.mModels)
                {
                    if(model.mName.equals(mModel.getNewCarModel()))
                    {
                        int modelPosition = mVehicleModelSpinnerAdapter.getPosition(model);
                        VehicleBrandsGsonResponse.VehicleModel vehicleModel = mVehicleModelSpinnerAdapter.getItem(modelPosition);
                        mModel.setSelectedVehicleModel(vehicleModel);
                        mModel.setNewCarModel(mModel.getNewSelectedVehicleModel().mName);

                        // Moves the spinner to the matching row, which can in turn trigger
                        // onItemSelected for the same model.
                        vVehicleModelSpinner.setSelection(modelPosition);
                    }
                }

                // The spinner is enabled only inside the branch where a stored brand was found.
                vVehicleModelSpinner.setEnabled(true);
            }
        }

        // Update color
        vVehicleColor.setText(mModel.getNewCarColor());

        // Update registration
        vVehicleRegistrationNumber.setText(mModel.getNewCarRegistration());
    }

    private void updateVehicleModelSpinnerAdapter()
    {
        // Needed whenever mVehicleModels is reassigned, since the adapter does not follow the
        // field.
        mVehicleModelSpinnerAdapter.setVehicleModels(mVehicleModels);
    }

}
