/*
 * Shows the user's saved vehicles as a column of checkable cells and reports the checked vehicle
 * to the shared AssistanceChooseVehicleViewModel. updateViewAccordingToModel rebuilds all cells
 * from the given list and rechecks the one whose identifier matches the model's stored id. Each
 * cell's listener unchecks the other cells and records the clicked vehicle, or opens the model's
 * colour dialog when the vehicle has no colour. unSelectedAllVehicles clears every check and the
 * local selection.
 */
package at.talvenex.baseassistance.choosevehicle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import at.talvenex.baseassistance.R;
import at.talvenex.baseassistance.choosevehicle.model.AssistanceChooseVehicleViewModel;
import at.talvenex.core.user.GsonUserResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The section of the AssistanceChooseVehicleView dedicated to choose an existing vehicle, among the list of the user's vehicles
 *
 */
public class AssistanceChooseVehicleSectionView extends RelativeLayout
{
    private LinearLayout vVehicleCellContainer;

    /**
     * Cells from the last rebuild, kept so listeners can uncheck all of them; null until the first
     * rebuild.
     */
    private List<View> vVehicleCells;

    private AssistanceChooseVehicleViewModel mModel;

    /**
     * Vehicle currently marked in this section; compared with equals when a box is unchecked.
     */
    private GsonUserResponse.Vehicle mSelectedVehicle;

    //
    // Ctors
    //

    public AssistanceChooseVehicleSectionView(Context context) {
        this(context, null);
    }

    public AssistanceChooseVehicleSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssistanceChooseVehicleSectionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    //
    // Private methods
    //

    private void init()
    {
        // Inflating with attachToRoot true and then calling onFinishInflate binds the container
        // during construction.
        LayoutInflater.from(getContext()).inflate(R.layout.schutzbrief__assistance_choose_vehicle_section_view, this, true);
        onFinishInflate();
    }

    //
    // Overrides
    //

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vVehicleCellContainer = (LinearLayout) findViewById(R.id.choose_vehicle_cell_container);
    }

    //
    // Public methods
    //

    public void updateViewAccordingToModel(AssistanceChooseVehicleViewModel model, List<GsonUserResponse.Vehicle> userVehicles)
    {
        mModel = model;

        // Both the cell list and the container are reset, so a repeated call replaces the cells
        // instead of appending to them.
        vVehicleCells = new ArrayList<>();
        vVehicleCellContainer.removeAllViews();

        for (int position = 0; position < userVehicles.size() ; position++)
        {
            final GsonUserResponse.Vehicle userVehicle = userVehicles.get(position);
            ChooseVehicleCellView vehicleCell = new ChooseVehicleCellView(getContext());

            // Each cell starts unchecked; a stored id of null or 0 counts as no selection,
            // otherwise only the cell whose identifier equals that id is checked below.
            vehicleCell.setChecked(false);

            // Set checkbox checked if the user selected it meanwhile
            if(mModel.getSelectedVehicleId() != null && mModel.getSelectedVehicleId() != 0)
            {
                if(userVehicle.getIdentifier().equals(mModel.getSelectedVehicleId()))
                {
                    vehicleCell.setChecked(true);
                    mSelectedVehicle = userVehicle;

                    // The matched vehicle is written back, so the model holds the vehicle object
                    // as well as its id.
                    mModel.setSelectedUserVehicle(userVehicle);
                    mModel.setSelectedVehicleId(mSelectedVehicle.getIdentifier());
                }
            }

            vehicleCell.setVehicle(userVehicle);

            // Only the last cell hides its divider, e.g. with three vehicles the cell at position
            // 2.
            if (position == userVehicles.size() - 1)
            {
                vehicleCell.hideDivider();
            }

            vehicleCell.setOnSelectVehicleCheckboxListener(new ChooseVehicleCellView.OnSelectVehicleCheckboxListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked, GsonUserResponse.Vehicle vehicle)
                {
                    // A colour that is null, empty or the literal text "null" counts as missing:
                    // instead of selecting, all cells are unchecked and the model shows the colour
                    // dialog for this vehicle.
                    if(vehicle.getCarColor() == null || vehicle.getCarColor().isEmpty() || vehicle.getCarColor().equals("null"))
                    {
                        // Uncheck all vehicles
                        for (View cell : vVehicleCells)
                        {
                            ((ChooseVehicleCellView)cell).setChecked(false);
                        }

                        // Display color dialog screen for adding a new color to current vehicle
                        mModel.showUpdateVehicleColorDialog(vehicle);
                    }
                    else
                    {
                        // Set only the clicked vehicle as selected
                        if(isChecked)
                        {
                            // Checked checkbox only the vehicle selected
                            for (View cell : vVehicleCells)
                            {
                                ((ChooseVehicleCellView)cell).setChecked(false);
                            }

                            // After unchecking all cells, the clicked box is checked again,
                            // leaving it as the only checked cell.
                            button.setChecked(true);

                            // With no earlier selection, the vehicle is stored and the method
                            // returns early; otherwise it falls through to the shared assignment
                            // at the end.
                            if(mSelectedVehicle == null)
                            {
                                mSelectedVehicle = vehicle;

                                mModel.setSelectedUserVehicle(mSelectedVehicle);
                                mModel.setSelectedVehicleId(mSelectedVehicle.getIdentifier());

                                return;
                            }
                        }
                        else
                        {
                            // If the vehicle owned is already selected, unselect it
                            if(mSelectedVehicle.equals(vehicle))
                            {
                                // Unchecking the selected vehicle sets the model's selected
                                // vehicle to null but leaves its stored id unchanged.
                                mSelectedVehicle = null;

                                mModel.setSelectedUserVehicle(mSelectedVehicle);

                                return;
                            }
                        }

                        // Reached when a checked vehicle replaces an earlier selection; the model
                        // receives both the vehicle and its identifier.
                        mSelectedVehicle = vehicle;

                        mModel.setSelectedUserVehicle(mSelectedVehicle);
                        mModel.setSelectedVehicleId(mSelectedVehicle.getIdentifier());
                    }
                }
            });

            vVehicleCells.add(vehicleCell);
            // Cells are appended to the container, which was cleared above.
            vVehicleCellContainer.addView(vehicleCell);
        }
    }

    public void unSelectedAllVehicles()
    {
        // Does nothing before the first rebuild, when no cells exist; the model is not notified
        // here.
        if(vVehicleCells != null)
        {
            for (View cell : vVehicleCells)
            {
                ((ChooseVehicleCellView) cell).setChecked(false);
            }

            mSelectedVehicle = null;
        }
    }
}
