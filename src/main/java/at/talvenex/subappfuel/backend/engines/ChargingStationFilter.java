/*
 * Holds the plug-type selection for charging stations plus a flag for whether it should survive
 * app restarts, and persists itself directly through getPersistableData. reset empties the
 * selection and clears the flag, while clearFilters only empties the list. clone makes a shallow
 * copy, so a copy and its source share one identifier list.
 */
package at.talvenex.subappfuel.backend.engines;

import at.talvenex.core.models.persistablemodel.PersistableModel;

import java.io.Serializable;
import java.util.List;

public class ChargingStationFilter implements PersistableModel, Serializable, Cloneable {


    public static ChargingStationFilter createInstance() {
        return new ChargingStationFilter();
    }

    protected ChargingStationFilter() {

    }

    //this field is set to true when the user sets this filter
    //  and its value is then persisted between app restarts
    private Boolean mPersistOverAppRestart;
    public void setPersistOverAppRestart(Boolean persistOverAppRestart) {
        mPersistOverAppRestart = persistOverAppRestart;
    }
    public Boolean getPersistOverAppRestart() {
        // A flag that was never set reads as false.
        if(mPersistOverAppRestart == null) {
            return false;
        } else {
            return mPersistOverAppRestart;
        }
    }

    private List<Integer> mPlugTypeIdentifiers;
    public void setPlugTypeIdentifiers(List<Integer> plugTypeIdentifiers) {
        mPlugTypeIdentifiers = plugTypeIdentifiers;
    }
    public List<Integer> getPlugTypeIdentifiers() {
        return mPlugTypeIdentifiers;
    }

    public void reset() {
        clearFilters();
        setPersistOverAppRestart(false);
    }

    public void clearFilters() {
        // Empties the existing list in place instead of replacing it, so every holder of that
        // list, including a clone, sees it cleared; a null list stays null.
        if(mPlugTypeIdentifiers != null) {
            mPlugTypeIdentifiers.clear();
        }
    }

    public boolean anyFiltersApplied() {
        // Example: a null or empty list gives false, and [3] gives true.
        return (mPlugTypeIdentifiers != null && mPlugTypeIdentifiers.size() > 0);
    }

    @Override
    public Object getPersistableData() {
        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
