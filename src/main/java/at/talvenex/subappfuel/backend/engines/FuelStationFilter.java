/*
 * Holds a station filter: lists of station group, operation mode, service and working-hours ids,
 * plus a flag for whether the filter survives an app restart. The lists are stored by reference
 * and may be null. clearFilters empties them in place, and anyFiltersApplied treats null and empty
 * lists alike. Cloning uses Object.clone, a shallow copy, so a clone shares its lists with the
 * original, and clearing one clears both. getPersistableData returns the object itself.
 */
package at.talvenex.subappfuel.backend.engines;

import at.talvenex.core.models.persistablemodel.PersistableModel;

import java.io.Serializable;
import java.util.List;

public class FuelStationFilter implements PersistableModel, Serializable, Cloneable {
    /**
     * A Boolean that may be unset; the getter turns null into false.
     */
    private Boolean mPersistOverAppRestart;
    private List<Integer> mStationGroupsIdentifiers;
    private List<Integer> mOperationModesIdentifiers;
    private List<Integer> mServicesIdentifiers;
    private List<Integer> mWorkingHoursIdentifiers;

    public static FuelStationFilter createInstance() {
        return new FuelStationFilter();
    }

    protected FuelStationFilter() {
    }

    public void setPersistOverAppRestart(Boolean persistOverAppRestart) {
        mPersistOverAppRestart = persistOverAppRestart;
    }

    public Boolean getPersistOverAppRestart() {
        // An unset flag means the filter is not kept over a restart.
        if (mPersistOverAppRestart == null) {
            return false;
        } else {
            return mPersistOverAppRestart;
        }
    }

    /**
     * The caller's list is kept as is; clearFilters later empties that same list.
     */
    public void setStationGroupsIdentifiers(List<Integer> stationGroupsIdentifiers) {
        mStationGroupsIdentifiers = stationGroupsIdentifiers;
    }

    public List<Integer> getStationGroupsIdentifiers() {
        return mStationGroupsIdentifiers;
    }

    public void setOperationModesIdentifiers(List<Integer> operationModesIdentifiers) {
        mOperationModesIdentifiers = operationModesIdentifiers;
    }

    public List<Integer> getOperationModesIdentifiers() {
        return mOperationModesIdentifiers;
    }

    public void setServicesIdentifiers(List<Integer> servicesIdentifiers) {
        mServicesIdentifiers = servicesIdentifiers;
    }

    public List<Integer> getServicesIdentifiers() {
        return mServicesIdentifiers;
    }

    public void setWorkingHoursIdentifiers(List<Integer> workingHoursIdentifiers) {
        mWorkingHoursIdentifiers = workingHoursIdentifiers;
    }

    public List<Integer> getWorkingHoursIdentifiers() {
        return mWorkingHoursIdentifiers;
    }

    /**
     * Empties every id list and sets the flag to false, while null lists stay null.
     */
    public void reset() {
        clearFilters();
        setPersistOverAppRestart(false);
    }

    public void clearFilters() {
        // Each list is cleared in place rather than set to null, so references held elsewhere,
        // including by clones, also become empty.
        if (mStationGroupsIdentifiers != null) {
            mStationGroupsIdentifiers.clear();
        }
        if (mOperationModesIdentifiers != null) {
            mOperationModesIdentifiers.clear();
        }
        if (mServicesIdentifiers != null) {
            mServicesIdentifiers.clear();
        }
        if (mWorkingHoursIdentifiers != null) {
            mWorkingHoursIdentifiers.clear();
        }
    }

    public boolean anyFiltersApplied() {
        // Returns true at the first non-empty list; null lists count as no filter.
        if (mStationGroupsIdentifiers != null && mStationGroupsIdentifiers.size() > 0) {
            return true;
        }
        if (mOperationModesIdentifiers != null && mOperationModesIdentifiers.size() > 0) {
            return true;
        }
        if (mServicesIdentifiers != null && mServicesIdentifiers.size() > 0) {
            return true;
        }
        if (mWorkingHoursIdentifiers != null && mWorkingHoursIdentifiers.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: the id lists are shared with the original rather than duplicated.
        return super.clone();
    }

    @Override
    public Object getPersistableData() {
        // The filter is its own persisted form, which is why it implements Serializable.
        return this;
    }
}
