/*
 * Holds one diagnostic trouble code row for a list: an id, title, description, timestamp string
 * and component key, plus two display flags. The component key picks an icon resource, which
 * getImageDrawable wraps in a ShapeDrawable circle with a fixed gray fill. DtcCellItemView reads
 * these fields to fill its views, and the hasDtcs flag decides whether the row shows the code's
 * details or a placeholder message. Every field is set through a setter after construction, so any
 * string may still be null when read.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.model;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import at.talvenex.baseshared.listsectionframework.model.ListCell;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.view.ShapeDrawable;

public class DTCCell implements ListCell {

    /**
     * Fill color for the icon circle; getColor returns only this value, so a different color needs
     * getImageDrawableWithColor.
     */
    private final int mDefaultColor = Color.parseColor("#a8a8a8");

    private String mId;
    private String mTitle;
    private String mDescription;
    private String mTimeStamp;
    private String mComponentId;

    /**
     * When false, DtcCellItemView hides the text fields and shows a fixed no-codes message
     * instead.
     */
    private boolean mHasDtcs;

    private boolean mHasDivider;

    public String getDtcId() {
        return mId;
    }

    public void setDtcId(String mId) {
        this.mId = mId;
    }

    public String getDtcTitle() {
        return mTitle;
    }

    public void setDtcTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    /**
     * Matches the component key exactly and case-sensitively; null or an unlisted key such as
     * "Battery" gives 0 instead of a drawable id.
     */
    private int getImageResourceId() {
        if (getComponentId() == null) {
            return 0;
        }
        switch (getComponentId()) {
            case "battery":
                return R.drawable.vehicle_component_battery;
            case "drivetrain":
                return R.drawable.cc_carhealth_componenticon_gear;
            case "fuel":
                return R.drawable.vehicle_component_fuel;
            case "engine":
                return R.drawable.cc_carhealth_componenticon_engine;
            case "other":
                return R.drawable.cc_carhealth_componenticon_other;
            case "chassis":
                return R.drawable.cc_carhealth_componenticon_chassis;
            default:
                return 0;
        }
    }

    public Drawable getImageDrawable(Resources resources) {
        return new ShapeDrawable(resources, getColor(), getImageResourceId());
    }

    public Drawable getImageDrawableWithColor(Resources resources, int color) {
        return new ShapeDrawable(resources, color, getImageResourceId());
    }

    public int getColor() {
        return mDefaultColor;
    }

    public boolean hasDtcs() {
        return mHasDtcs;
    }

    public void setHasDtcs(boolean mHasDtcs) {
        this.mHasDtcs = mHasDtcs;
    }

    public boolean hasDivider() {
        return mHasDivider;
    }

    public void setHasDivider(boolean word) {
        this.mHasDivider = word;
    }

    @Override
    public String getId() {
        return getDtcId();
    }

    /**
     * The list framework receives the description, not mTitle, as this cell's title.
     */
    @Override
    public String getTitle() {
        return getDescription();
    }

    public void setComponentId(String componentId) {
        mComponentId = componentId;
    }

    public String getComponentId() {
        return mComponentId;
    }

}
