/*
 * Keeps the trip log's list state: the accumulated trips, one TripViewModel per trip id in
 * insertion order, and the filter tags derived from the current TripFilter. The constructor copies
 * the first trips and builds models from scratch; updateDataSource appends more trips and rebuilds
 * while reusing existing models, so per-trip state such as expansion survives. Every rebuild also
 * recomputes the filters, and the getters hand out the live maps.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplist.model;

import android.content.Context;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl;
import at.talvenex.subappconnectedcar.backend.category.model.Category;
import at.talvenex.subappconnectedcar.backend.trip.model.Trip;
import at.talvenex.subappconnectedcar.backend.trip.model.TripFilter;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters.tripfiltersection.FilterListCell;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters.tripfiltersection.FilterViewModel;

import com.zalroto.common.utils.DateTimeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TripLogDataSource {

    private LinkedHashMap<String, TripViewModel> mTripViewModels = new LinkedHashMap<>();
    private LinkedHashMap<String, FilterViewModel> mFilters = new LinkedHashMap<>();
    private Context mContext;
    private List<Trip> mTrips;
    private TripFilter mTripFilter;

    public TripLogDataSource(List<Trip> trips, TripFilter tripFilter, Context context) {
        this.mContext = context;
        this.mTripFilter = tripFilter;
        this.mTrips = new ArrayList<>(trips);
        updateTripViewModels(true);
    }

    public void updateDataSource(List<Trip> trips, TripFilter tripFilter) {
        this.mTripFilter = tripFilter;
        // Trips accumulate: each new batch is appended to all earlier ones, and a trip id seen
        // before maps onto the same entry again.
        this.mTrips.addAll(trips);
        updateTripViewModels(false);
    }

    private void updateTripViewModels(boolean initLoad) {
        if (mTrips == null) {
            mTripViewModels = new LinkedHashMap<String, TripViewModel>();
            return;
        }
        LinkedHashMap<String, TripViewModel> tripViewModels = new LinkedHashMap<>();
        if (!initLoad) {
            // On later loads, start from a shallow copy of the existing map so earlier entries
            // keep their place and order.
            tripViewModels = (LinkedHashMap<String, TripViewModel>) mTripViewModels.clone();
        }
        List<Trip> trips = new ArrayList<>(mTrips);
        for (int i = 0; i < trips.size(); i++) {
            Trip trip = trips.get(i);
            // Reuses the model already held for this id, keeping its expansion and tag state; only
            // unseen trips get a new model.
            TripViewModel model = getTripById(trip.getId());
            if (model == null) {
                model = TripViewModel.getTripViewModelFromTrip(trip, mContext);
            }

            // mark first and last item positions
            model.notFirstItem();
            model.notLastItemView();
            if (i == 0 && mTrips.size() > 1) {
                model.firstItemView();
            }
            if (i == mTrips.size() - 1) {
                model.lastItemView();
            }

            tripViewModels.put(trip.getId(), model);
        }


        setUpFilters();
        mTripViewModels = tripViewModels;
    }

    public void updateTripViewModelsTags(HashMap<Integer, Category> tags) {
        for (TripViewModel model : mTripViewModels.values()) {
            // -1 is the lookup key for a model without a tag; any tag id present must be a numeric
            // string or Integer.parseInt throws.
            Integer currentTagId = -1;
            if (model.getTagItem() != null) {
                currentTagId = Integer.parseInt(model.getTagItem().getId());
            }

            Category category = tags.get(currentTagId);
            // Only models whose tag id is found in the map get a freshly built tag item; the
            // others keep theirs.
            if (category != null) {
                model.setTagItem(TripViewModel.getTagItem(category, mContext));
            }
        }
    }

    public void clear() {
        mTrips.clear();
        mTripViewModels.clear();
        mFilters.clear();
        mTripFilter = null;
    }

    public void collapseAllTrips() {
        for (Map.Entry<String, TripViewModel> entry : mTripViewModels.entrySet()) {
            TripViewModel model = entry.getValue();
            model.setExpand(false);
            model.setAnimateTags(true);
        }
    }

    private void setUpFilters() {
        mFilters.clear();
        if (mTripFilter == null) {
            return;
        }

        // The date filter starts as "--" and becomes "start - end", with "--" for a missing side,
        // e.g. only an end date gives "-- - <end>".
        FilterViewModel dateFilter = new FilterViewModel("#9b9b9b", "--");

        if (mTripFilter.getStartDate() != null) {
            dateFilter.setText(DateTimeHelper.getMonthAndDay(mTripFilter.getStartDate()));
        }

        if (mTripFilter.getEndDate() != null) {
            dateFilter.appendText(DateTimeHelper.getMonthAndDay(mTripFilter.getEndDate()));
        } else {
            dateFilter.appendText("--");
        }

        // Both dates missing yields "-- - --", and then no date filter is added; otherwise the
        // entry is keyed by the start date string.
        if (!dateFilter.getText().equals("-- - --")) {
            mFilters.put(mTripFilter.getStartDate(), dateFilter);
        }

        LinkedHashMap<String, ListCell> filtersWrapper = new LinkedHashMap<>();
        if (mTripFilter.getTagIds() != null) {
            for (String tagId : mTripFilter.getTagIds()) {
                Category category = CategoryEngineImpl.INSTANCE.getCategory(tagId);
                if (category != null) {
                    ListCell wrap = new FilterListCell(tagId, category.getName(), mFilters);
                    filtersWrapper.put(wrap.getId(), wrap);

                    // Each tag id with a known category adds a filter labelled and coloured from
                    // that category; unknown ids are skipped.
                    FilterViewModel filter = new FilterViewModel(category.getColor(), category.getName());
                    mFilters.put(tagId, filter);
                }
            }
        }
    }

    public TripViewModel getTripById(String id) {
        if (mTripViewModels == null) {
            return null;
        }

        return mTripViewModels.get(id);
    }

    /**
     * Number of distinct trip ids held, so a trip repeated across loads counts once.
     */
    public int getOffset() {
        return mTripViewModels.size();
    }



    public LinkedHashMap<String, TripViewModel> getTripViewModels() {
        return mTripViewModels;
    }

    public LinkedHashMap<String, FilterViewModel> getFilters() {
        return mFilters;
    }
}
