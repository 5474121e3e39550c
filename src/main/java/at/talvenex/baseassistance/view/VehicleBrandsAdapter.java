/*
 * Backs an auto-complete list of vehicle brands that narrows to the brands whose name starts with
 * the typed text, ignoring case. It keeps two lists: the full list handed in, and a working copy.
 * getCount, getItem and getPosition read the working copy, and so does the inherited getView. The
 * Filter matches against the full list, then publishResults rewrites the working copy and notifies
 * observers. When nothing matches, the full list is shown again instead of an empty one.
 */
package at.talvenex.baseassistance.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import at.talvenex.baseassistance.backend.masterdata.VehicleBrandsGsonResponse;

import java.util.ArrayList;
import java.util.List;

public class VehicleBrandsAdapter extends ArrayAdapter<VehicleBrandsGsonResponse.VehicleBrand> implements Filterable {

    /**
     * The caller's full list, held by reference and not modified here; it is null if the adapter
     * was constructed with null.
     */
    private List<VehicleBrandsGsonResponse.VehicleBrand> mOriginalVehicleBrands;
    /**
     * Working copy that the filter clears and refills; it is non-null from construction on.
     */
    private List<VehicleBrandsGsonResponse.VehicleBrand> mFilteredVehicleBrands;

    private Filter mFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return ((VehicleBrandsGsonResponse.VehicleBrand)resultValue).mName;
        }

        // A null constraint yields an empty result with count 0. Example: for "au", "Audi" matches
        // but "Seat" does not, and an empty constraint matches every brand.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if(constraint != null && mOriginalVehicleBrands != null) {
                ArrayList<VehicleBrandsGsonResponse.VehicleBrand> filteredVehicleBrands = new ArrayList<>();

                for (VehicleBrandsGsonResponse.VehicleBrand vehicleBrand : mOriginalVehicleBrands) {
                    if (vehicleBrand.mName.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        filteredVehicleBrands.add(vehicleBrand);
                    }
                }

                filterResults.values = filteredVehicleBrands;
                filterResults.count = filteredVehicleBrands.size();
            }
            return filterResults;
        }

        // Count 0 covers both a null constraint and no match, so in either case the working list
        // falls back to all brands.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mFilteredVehicleBrands.clear();
            if (results != null && results.count > 0) {
                mFilteredVehicleBrands.addAll((ArrayList<VehicleBrandsGsonResponse.VehicleBrand>)results.values);
                notifyDataSetChanged();
            }
            else {
                if (mOriginalVehicleBrands != null) {
                    mFilteredVehicleBrands.addAll(mOriginalVehicleBrands);
                }
                notifyDataSetChanged();
            }
        }
    };

    public VehicleBrandsAdapter(Context context, int resource, List<VehicleBrandsGsonResponse.VehicleBrand> objects) {
        super(context, resource, objects);

        mOriginalVehicleBrands = objects;
        mFilteredVehicleBrands = objects != null ? new ArrayList<>(objects)
                : new ArrayList<VehicleBrandsGsonResponse.VehicleBrand>();
    }

    @Override
    public int getCount() {
        return mFilteredVehicleBrands.size();
    }

    @Override
    public VehicleBrandsGsonResponse.VehicleBrand getItem(int position) {
        return mFilteredVehicleBrands.get(position);
    }

    /**
     * vehicleBrands must be non-null because it is copied at once; the displayed list resets to
     * all brands until the next filter run.
     */
    public void setVehicleBrands(List<VehicleBrandsGsonResponse.VehicleBrand> vehicleBrands) {
        mOriginalVehicleBrands = vehicleBrands;
        mFilteredVehicleBrands = new ArrayList<>(mOriginalVehicleBrands);
        notifyDataSetChanged();
    }

    @Override
    public int getPosition(VehicleBrandsGsonResponse.VehicleBrand vehicleBrand) {
        return mFilteredVehicleBrands.indexOf(vehicleBrand);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }
}
