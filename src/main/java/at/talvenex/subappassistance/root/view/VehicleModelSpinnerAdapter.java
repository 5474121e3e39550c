/*
 * ArrayAdapter for a vehicle model spinner that keeps its own list reference and answers count,
 * item and position lookups from it, so setVehicleModels can swap the whole list and refresh the
 * spinner. Both the closed row and the drop-down row take the superclass layout and then overwrite
 * the text with the model's mName.
 */
package at.talvenex.subappassistance.root.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import at.talvenex.baseassistance.backend.masterdata.VehicleBrandsGsonResponse;
import at.talvenex.subappassistance.R;

import java.util.List;

public class VehicleModelSpinnerAdapter extends ArrayAdapter<VehicleBrandsGsonResponse.VehicleModel> {

    private List<VehicleBrandsGsonResponse.VehicleModel> mVehicleModels;

    public VehicleModelSpinnerAdapter(Context context, int resource, int textViewResourceId, List<VehicleBrandsGsonResponse.VehicleModel> objects) {
        super(context, resource, textViewResourceId, objects);
        // The same list goes to the superclass, but later replacements only update this field.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass binds the row through getItem, which reads mVehicleModels, before the
        // text is replaced below.
        View view = super.getView(position, convertView, parent);

        View itemText = view.findViewById(R.id.choose_vehicle__spinner_item_text);
        // Only the closed spinner row loses its left padding; drop-down rows keep the layout's
        // padding.
        itemText.setPadding(0, itemText.getPaddingTop(), itemText.getPaddingRight(), itemText.getPaddingBottom());

        if (itemText instanceof TextView) {
            ((TextView) itemText).setText(mVehicleModels.get(position).mName);
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view =  super.getDropDownView(position, convertView, parent);

        View itemText = view.findViewById(R.id.choose_vehicle__spinner_item_text);

        if (itemText instanceof TextView) {
            ((TextView) itemText).setText(mVehicleModels.get(position).mName);
        }


        return view;
    }

    public void setVehicleModels(List<VehicleBrandsGsonResponse.VehicleModel> models) {
        mVehicleModels = models;
        notifyDataSetChanged();
    }

    @Override
    public int getPosition(VehicleBrandsGsonResponse.VehicleModel item) {
        // Matches with equals through indexOf and returns -1 when the model is not in the current
        // list.
        return mVehicleModels.indexOf(item);
    }
}
