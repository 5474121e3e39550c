/*
 * Mutable holder for one charging plug's type, current and voltage, each null until set;
 * FuelChargingStation builds these from parsed plug records and keeps one per type.
 */
package at.talvenex.subappfuel.backend.engines;

public class FuelPlug {
    private Integer mType;
    private Float mCurrent;
    private Integer mVoltage;

    public Float getCurrent() {
        return mCurrent;
    }

    public Integer getType() {
        return mType;
    }

    public Integer getVoltage() {
        return mVoltage;
    }

    public void setCurrent(Float current) {
        this.mCurrent = current;
    }

    public void setType(Integer type) {
        this.mType = type;
    }

    public void setVoltage(Integer voltage) {
        this.mVoltage = voltage;
    }
}
