/*
 * Models one vehicle-health component for the grid by storing a type string, a state string and an
 * optional percentage level. From these it builds an icon, an anchor badge drawable and localized
 * texts. Subclasses override only the four base-icon getters. getIcon and getComponentDrawable
 * both switch on getState, which maps a null state to "unknown", and pass control to the matching
 * per-state getter. Texts are looked up through LanguageHelper by type string, and the grid
 * position is set separately through setGridPosition.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.model;

import android.content.res.Resources;
import android.graphics.Color;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.componentgrid.ComponentDrawable;

public class ComponentItemModel{


    protected String mType;
    protected String mState;
    protected Integer mLevel;
    protected Integer mOrderId;

    /**
     * Badge colours are parsed from hex strings in the constructor of every instance, and the ok,
     * warning, error and unknown anchor drawables each pass the matching one.
     */
    protected int colorUnknown;
    protected int colorOk;
    protected int colorError;
    protected int colorWarning;

    public ComponentItemModel(String type, String state, Integer level){
        mType = type;
        mState = state;
        mLevel = level;

        colorUnknown = Color.parseColor("#a8a8a8");
        colorOk = Color.parseColor("#8cc152");
        colorError = Color.parseColor("#e54d42");
        colorWarning = Color.parseColor("#f19b2c");

    }

    public String getType() {
        return mType;
    }
    /**
     * A null state becomes "unknown", so the switches on state never receive null and a missing
     * state draws the unknown badge and icon.
     */
    public String getState() {
        return mState==null?"unknown":mState;
    }
    /**
     * Appends a percent sign, so a level of 80 gives "80%". A null level gives an empty string,
     * which leaves the badge text empty.
     */
    public String getLevel(){
        return mLevel==null?"":(mLevel.toString()+"%");
    }

    public ComponentDrawable getComponentDrawable(Resources resources){
        switch (getState()){
            case "ok":
                return getOkAnchorDrawable(resources);
            case "warning":
                return getWarningAnchorDrawable(resources);
            case "error":
                return getErrorAnchorDrawable(resources);
            case "unknown":
                return getUnknownAnchorDrawable(resources);
        }

        // Reached for any state other than the four known ones, such as "critical", and builds a
        // badge with empty text, the ok colour and the red error badge drawable.
        return new ComponentDrawable(resources,"", Color.parseColor("#8cc152"), R.drawable.error_badge_red);

    }


    public int getIcon(){
        switch (getState()){
            case "ok":
                return getOkBaseIcon();
            case "warning":
                return getWarningBaseIcon();
            case "error":
                return getErrorBaseIcon();
            case "unknown":
               return getUnknownBaseIcon();
        }
        // -1 marks an unrecognized state. The base getters below also return -1, so a plain
        // ComponentItemModel yields -1 for every state.
        return -1;
    }

    public int getErrorBaseIcon(){
        return -1;
    }

    public int getOkBaseIcon(){
        return -1;
    }

    public int getUnknownBaseIcon(){
        return -1;
    }

    public int getWarningBaseIcon(){
        return -1;
    }


    public String getText(){
        // The type must not be null, because a switch on a null string throws
        // NullPointerException. Any type not listed here yields null.
        switch (getType()){
            case "battery":
                return LanguageHelper.getInstance().getString(R.string.cc_vehicle_health_component_type_battery_title);
            case "drivetrain":
                return LanguageHelper.getInstance().getString(R.string.cc_vehicle_health_component_type_drive_train_title);
            case "chassis":
                return LanguageHelper.getInstance().getString(R.string.cc_vehicle_health_component_type_chassis_title);
            case "fuel":
                return LanguageHelper.getInstance().getString(R.string.cc_vehicle_health_component_type_fuel_title);
            case "engine":
                return LanguageHelper.getInstance().getString(R.string.cc_vehicle_health_component_type_engine_title);
            case "other":
                return LanguageHelper.getInstance().getString(R.string.cc_vehicle_health_component_type_others_title);
        }
        return null;

    }


    //Componentsdetail

    public String getComponentDetailsDescriptionText(){

        // Only drivetrain, chassis, engine and other have a description, so battery, fuel and any
        // other type give null.
        switch (getType()){
            case "drivetrain":
                return LanguageHelper.getInstance().getString(R.string.connectedcar__car_component_details_drivetrain_text);
            case "chassis":
                return LanguageHelper.getInstance().getString(R.string.connectedcar__car_component_details_chassis_text);
            case "engine":
                return LanguageHelper.getInstance().getString(R.string.connectedcar__car_component_details_engine_text);
            case "other":
                return LanguageHelper.getInstance().getString(R.string.connectedcar__car_component_details_others_text);
        }
        return null;
    }

    public String getComponentDetailsPossibleConsequencesText(){

        // Only drivetrain, chassis and engine have consequences text, and every other type gives
        // null.
        switch (getType()){
            case "drivetrain":
                return LanguageHelper.getInstance().getString(R.string.connectedcar__car_component_details_drivetrain_possible_consequences_text);
            case "chassis":
                return LanguageHelper.getInstance().getString(R.string.connectedcar__car_component_details_chassis_possible_consequences_text);
            case "engine":
                return LanguageHelper.getInstance().getString(R.string.connectedcar__car_component_details_engine_possible_consequences_text);
        }
        return null;
    }


    public ComponentDrawable getOkAnchorDrawable(Resources resources) {
        return new ComponentDrawable(resources,""+getLevel(),colorOk,R.drawable.ok_component);
    }

    public ComponentDrawable getWarningAnchorDrawable(Resources resources) {
        return new ComponentDrawable(resources,""+getLevel(),colorWarning,R.drawable.warning_component);
    }

    public ComponentDrawable getErrorAnchorDrawable(Resources resources) {
        // Reuses the warning badge drawable, so the error and warning badges differ only in
        // colour.
        return new ComponentDrawable(resources,""+getLevel(),colorError,R.drawable.warning_component);
    }

    public ComponentDrawable getUnknownAnchorDrawable(Resources resources) {
        // Through getComponentDrawable this runs only when the state is "unknown", so the badge
        // text is null there. A direct call for another state shows the level instead.
        String levelText = getState().equals("unknown")==true?null:getLevel();
        return new ComponentDrawable(resources,levelText,colorUnknown,R.drawable.unknown_component);
    }

    /**
     * getGridPosition returns null until this has been called.
     */
    public void setGridPosition(Integer pos){
        this.mOrderId = pos;
    }

    public Integer getGridPosition(){
        return mOrderId;
    }
}
