/*
 * Wraps one fuel's parsed properties under its key, exposing title, order and the econtrol fields,
 * and returns the same property object as its persistable data. Identity depends on the key alone:
 * equals and hashCode ignore the properties, so two instances with the same key but different
 * titles are equal.
 */
package at.talvenex.subappfuel.backend.engines;

import at.talvenex.core.models.persistablemodel.PersistableModel;

public class Fuel implements PersistableModel {

    private String mKey;
    private FuelGsonResponse.FuelProperty mPersistableData;


    /**
     * Returns null instead of an instance when either argument is null, so callers must check the
     * result.
     */
    public static Fuel createInstance(String key, FuelGsonResponse.FuelProperty fuelProperty) {

        //don't allow Fuel instances to be created when required information is missing
        if(fuelProperty == null || key == null) {
            return null;
        }

        return new Fuel(key ,fuelProperty);
    }

    // region Constructor and superclass methods

    protected Fuel(String key, FuelGsonResponse.FuelProperty fuelProperty) {
        mKey = key;
        mPersistableData = fuelProperty;
    }

    public String getKey() {
        return mKey;
    }

    public String getName() {
        return mPersistableData.title;
    }

    public int getOrder() {
        return mPersistableData.order;
    }

    public boolean isEControl() {
        return mPersistableData.econtrol;
    }

    public long getEcontrolTimestamp() {
        return mPersistableData.econtrol_update_ts;
    }

    public boolean isStrom() {
        // Only the exact, case-sensitive key "strom" counts; "Strom" does not.
        return getKey() != null && getKey().equals("strom");
    }

    public String getDescription() {
        return String.format("<Fuel:%s>", getName());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Fuel fuel = (Fuel) o;

        return mKey != null ? mKey.equals(fuel.mKey) : fuel.mKey == null;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Because result starts at 0, this equals the key's own hash code, or 0 for a null key.
        result = 31 * result + (mKey != null ? mKey.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return getName();
    }

    // endregion

    // region PersistableModel

    @Override
    public Object getPersistableData() {
        return mPersistableData;
    }

    // endregion
}
