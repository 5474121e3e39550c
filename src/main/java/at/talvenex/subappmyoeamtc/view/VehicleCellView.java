/*
 * Displays a vehicle row in a section list: a title from the cell model, the number plate with a
 * label, and whether the annual inspection reminder is on. The plate and reminder data are read
 * from the model's GsonUserResponse.Vehicle. Each constructor inflates the layout into this
 * LinearLayout and binds the three text views, and setModel then refreshes them. One StringBuilder
 * is reused for the title and the plate text and is cleared between uses.
 */
package at.talvenex.subappmyoeamtc.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.talvenex.baseshared.listsectionframework.model.CellModelHolder;
import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.subappmyoeamtc.R;
import at.talvenex.subappmyoeamtc.model.VehicleCell;

public class VehicleCellView extends LinearLayout implements CellModelHolder {

    private VehicleCell mModel;

    private TextView mTitle;
    private TextView mNumberPlate;
    private TextView mAnnualInspection;

    public VehicleCellView(Context context) {
        super(context);

        init();
    }

    public VehicleCellView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public VehicleCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VehicleCellView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    /**
     * onFinishInflate is called directly so the three TextViews are bound even when the view is
     * built in code rather than inflated from XML.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__myoeamtc_vehicle_cell, this, true);

        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTitle = (TextView) findViewById(R.id.schutzbrief__myoeamtc_vehicle_title);
        mNumberPlate =
            (TextView) findViewById(R.id.schutzbrief__myoeamtc_vehicle_numberplate);
        mAnnualInspection = (TextView) findViewById(R.id.schutzbrief__myoeamtc_vehicle_annual_inspection);
    }

    @Override
    public VehicleCell getModel() {
        return mModel;
    }

    @Override
    public void setModel(ListCell listCell) {
        // A cell of another type does not stop the refresh. The view is redrawn from whatever
        // model it already held, or cleared if it holds none.
        if(listCell instanceof VehicleCell)
        {
            mModel = (VehicleCell)listCell;
        }

        updateViewAccordingToModel();
    }

    private void updateViewAccordingToModel() {
        if(mModel == null)
        {
            // With no model the texts are cleared, but each view keeps the visibility the last
            // model gave it.
            mTitle.setText(null);
            mNumberPlate.setText(null);
            mAnnualInspection.setText(null);
            return;
        }

        final GsonUserResponse.Vehicle vehicle = mModel.getVehicle();

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(mModel.getTitle());

        // An empty title hides the text but keeps its space with INVISIBLE, so the lines below
        // stay in place.
        if(stringBuilder.length() <= 0)
        {
            mTitle.setVisibility(View.INVISIBLE);
        }else
        {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(stringBuilder);
        }

        // Resetting the length reuses the builder's buffer for the plate line without carrying
        // over the title.
        stringBuilder.setLength(0);

        final String numberPlate = vehicle.getNumberPlateString();

        // Show the number plate only if the vehicle has one
        if(numberPlate != null && numberPlate.length() > 0)
        {
            // Builds the label, a colon and a space, then the plate, so label L with plate W 123
            // gives "L: W 123".
            stringBuilder.append(getContext().getString(R.string.myoeamtc__vehicle_numberplate_title));
            stringBuilder.append(": ");
            stringBuilder.append(numberPlate);
            mNumberPlate.setVisibility(View.VISIBLE);
            mNumberPlate.setText(stringBuilder);
        } else
        {
            mNumberPlate.setVisibility(View.INVISIBLE);
        }

        stringBuilder.setLength(0);

        // The reminder flag only switches between two fixed resource texts, and this text view is
        // never hidden.
        if(vehicle.isP57aReminderActive())
        {
            mAnnualInspection.setText(R.string.myoeamtc__vehicle_annual_inspection_active);
        }else
        {
            mAnnualInspection.setText(R.string.myoeamtc_vehicle_annual_inspection_inactive);
        }
    }
}
