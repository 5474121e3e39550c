/*
 * Spinner adapter for vehicle models that writes each model's mName into the row's text view
 * instead of relying on the item's toString. Count, items and positions come from mVehicleModels,
 * which setVehicleModels swaps for a new list. The inherited view building reads the same list
 * through the overridden getItem.
 */
package at.talvenex.baseassistance.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import at.talvenex.baseassistance.R;
import at.talvenex.baseassistance.backend.masterdata.VehicleBrandsGsonResponse;

import java.util.List;

public class VehicleModelSpinnerAdapter extends ArrayAdapter<VehicleBrandsGsonResponse.VehicleModel> {

    private List<VehicleBrandsGsonResponse.VehicleModel> mVehicleModels;

    public VehicleModelSpinnerAdapter(Context context, int resource, int textViewResourceId, List<VehicleBrandsGsonResponse.VehicleModel> objects) {
        super(context, resource, textViewResourceId, objects);

        mVehicleModels = objects;
    }

    @Override
    public int getCount() {
        return mVehicleModels.size();
    }

    @Override
    public VehicleBrandsGsonResponse.VehicleModel getItem(int position) {
        return mVehicleModels.get(position);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The inherited call reuses convertView and fills the text view given as
        // textViewResourceId; that text is then overwritten with the model name.
        View view = super.getView(position, convertView, parent);

        View tv = view.findViewById(R.id.choose_vehicle__spinner_item_text);
        // Only the closed spinner's view loses its left padding; drop-down rows keep the padding
        // from their layout.
        tv.setPadding(0, tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());

        if (tv instanceof TextView) {
            ((TextView) tv).setText(mVehicleModels.get(position).mName);
        }
        return view;
    }

    @Override
    public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        View tv = view.findViewById(R.id.choose_vehicle__spinner_item_text);

        if (tv instanceof TextView) {
            ((TextView) tv).setText(mVehicleModels.get(position).mName);
        }
        return view;
    }

    /**
     * The list is kept by reference, not copied, so the caller's later changes to it show after
     * the next notify.
     */
    public void setVehicleModels(List<VehicleBrandsGsonResponse.VehicleModel> vehicleModels) {
        mVehicleModels = vehicleModels;
        notifyDataSetChanged();
    }

    @Override
    public int getPosition(VehicleBrandsGsonResponse.VehicleModel vehicleModel) {
        return mVehicleModels.indexOf(vehicleModel);
    }
}
