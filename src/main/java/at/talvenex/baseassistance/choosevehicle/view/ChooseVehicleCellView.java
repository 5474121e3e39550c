/*
 * Draws one selectable vehicle row: a checkbox, a make-and-model title, an optional number-plate
 * line and a divider. The constructors inflate the row layout into this view and bind the children
 * at once. Each checkbox change is reported to an optional listener together with the vehicle last
 * passed to `setVehicle`. `setVehicle` must run before the row is shown, because the title and the
 * callback both read that vehicle.
 */
package at.talvenex.baseassistance.choosevehicle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.baseassistance.R;
import at.talvenex.core.user.GsonUserResponse;

/**
 * layout: schutzbrief__choose_vehicle_vehicle_cell
 */
public class ChooseVehicleCellView extends RelativeLayout
{
    private CheckBox          vSelectVehicleCheckbox;
    private ImageView         vDivider;
    private TextView          vTitle;
    private TextView          vNumberPlate;

    private GsonUserResponse.Vehicle mVehicle;

    private OnSelectVehicleCheckboxListener mOnSelectVehicleCheckboxListener;

    public void setOnSelectVehicleCheckboxListener(OnSelectVehicleCheckboxListener onSelectVehicleCheckboxListener)
    {
        mOnSelectVehicleCheckboxListener = onSelectVehicleCheckboxListener;
    }

    public ChooseVehicleCellView(Context context)
    {
        this(context, null);
    }

    public ChooseVehicleCellView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ChooseVehicleCellView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Runs from `init` during construction, so the fields are set before any public method can
        // be called.
        vSelectVehicleCheckbox = (CheckBox) findViewById(R.id.selectVehicleCheckbox);
        vDivider               = (ImageView) findViewById(R.id.cell_divider);
        vTitle                 = (TextView) findViewById(R.id.schutzbrief__choose_vehicle_title);
        vNumberPlate           = (TextView) findViewById(R.id.schutzbrief__choose_vehicle_numberplate);

        // A tap on the row (the vehicle's name) ticks its checkbox.
        setOnClickListener(v -> vSelectVehicleCheckbox.toggle());

        // Fires for user taps and also for programmatic `setChecked` calls. A caller that checks a
        // row in code therefore gets the callback too.
        this.vSelectVehicleCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no listener set, check changes only alter the checkbox itself.
                if (mOnSelectVehicleCheckboxListener != null) {
                    mOnSelectVehicleCheckboxListener.onCheckedChanged(buttonView, isChecked, mVehicle);
                }
            }
        });
    }

    private void init()
    {
        // With `attachToRoot` set to true, the layout's children become direct children of this
        // `RelativeLayout`.
        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__choose_vehicle_vehicle_cell, this, true);

        // Called directly so the child lookups and listeners are in place as soon as the
        // constructor returns.
        onFinishInflate();
    }

    public void hideDivider()
    {
        vDivider.setVisibility(View.GONE);
    }

    /**
     * Goes through the checkbox, so the listener is notified as described above.
     */
    public void setChecked(boolean checked)
    {
        vSelectVehicleCheckbox.setChecked(checked);
    }

    public void setVehicle(GsonUserResponse.Vehicle vehicle)
    {
        // Must be stored first: `getTitle` reads `mVehicle`, and the checkbox callback passes it
        // on.
        mVehicle = vehicle;

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(getTitle());
        // An empty title uses `INVISIBLE` rather than `GONE`, so the row keeps its height and
        // alignment.
        if (stringBuilder.length() <= 0)
            vTitle.setVisibility(View.INVISIBLE);
        else
        {
            vTitle.setVisibility(View.VISIBLE);
            vTitle.setText(stringBuilder);
        }

        // Clears the builder so it can be reused for the plate line.
        stringBuilder.setLength(0);

        String vehicleNumberPlate = vehicle.getNumberPlateString();
        // For example, a plate of "W-12345" is shown as the localized plate label, then ":
        // W-12345". A null or empty plate takes the else branch.
        if(vehicleNumberPlate!= null && vehicleNumberPlate.length() > 0){
            String numberPlatePrefix = getContext().getString(R.string.myoeamtc__vehicle_numberplate_title);
            stringBuilder.append(numberPlatePrefix).append(": ").append(vehicleNumberPlate);

            vNumberPlate.setVisibility(View.VISIBLE);
            vNumberPlate.setText(stringBuilder);

        }
        // Wurde kein Kennzeichen hinterlegt.
        else
        {
            vNumberPlate.setVisibility(View.INVISIBLE);
        }
    }

    private String getTitle()
    {
        return mVehicle.getMakeModelFormatted();
    }

    public interface OnSelectVehicleCheckboxListener
    {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, GsonUserResponse.Vehicle vehicle);
    }
}
