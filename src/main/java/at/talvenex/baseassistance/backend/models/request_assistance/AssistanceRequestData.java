/*
 * Collects the inputs of an assistance request as public fields and checks them by reflection.
 * getInvalidKeys walks a fixed list of required field names and collects each one whose value is
 * null, or empty for strings. The result lives in one list that is created during construction and
 * refilled on each call; hasValidDataForNewRequest and toString also read it. getContactOption
 * turns the UI index into the reply mode that the request body sends.
 */
package at.talvenex.baseassistance.backend.models.request_assistance;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AssistanceRequestData {

    // Car
    public String carColor;

    // Personal
    public String cknr;
    public String plz;
    public String phone;

    // UI
    public Integer contactOptionIndex = 0;

    // Position
    public Double posLatitude;
    public Double posLongitude;
    public String posComment;
    public String posStreet;
    public String posCity;
    public String posPLZ;
    public String posCountry; // not required

    // Cause

    public CallCausesGsonResponse.AssistanceCallCause cause;
    public String causeComment;

    // Car
    public String carMake;
    public String carModel;
    public String carNumberplate;

    // Meta data
    public String remark = ""; // not required

    /**
     * The default 0 keeps priority non-null, so it appears in getInvalidKeys only if set to null.
     */
    public Integer priority = 0;

    /**
     * Runs getInvalidKeys during construction, after the fields above have their defaults.
     * mInvalidKeys is still null at that moment, so the call creates the list. On a fresh object
     * it holds ten names: every required key except priority.
     */
    private List<String> mInvalidKeys = getInvalidKeys();

    // index 1 = SMS, otherwise phone
    public String getContactOption() {
        if (this.contactOptionIndex == 1) {
            return "SMS";
        }

        return "PHONE";
    }

    /**
     * Lists every data field except contactOptionIndex, and excludes mInvalidKeys.
     */
    private static String[] keyPathsForValuesAffectingAllData() {
        return new String[]{
                "cknr",
                "plz",
                "phone",

                "posLatitude",
                "posLongitude",
                "posComment",
                "posStreet",
                "posCity",
                "posPLZ",
                "posCountry",

                "cause",
                "causeComment",

                "carModel",
                "carMake",
                "carNumberplate",
                "carColor",

                "remark",
                "priority"
        };
    }

    /**
     * The eleven names getInvalidKeys checks. Each must exactly match a public field: a misspelt
     * or non-public name makes getField throw, the exception is caught and printed, and that field
     * is then never checked.
     */
    private static String[] keyPathsForValuesAffectingRequiredUserData() {
        return new String[]{
                "cknr",
                "plz",
                "phone",
                "priority",

                "posLatitude",
                "posLongitude",
                "cause",

                "carModel",
                "carMake",
                "carNumberplate",
                "carColor",
        };
    }

    public boolean hasValidDataForNewRequest() {
        // True only when the list is empty, since a size never drops below zero. It also refreshes
        // the shared list as a side effect.
        return getInvalidKeys().size() <= 0;
    }

    /**
     * Clears and refills one shared list, so a list returned earlier changes on the next call.
     * String fields must be non-empty; priority, posLatitude, posLongitude and cause must be
     * non-null. Example: with only phone set, the result is cknr, plz, posLatitude, posLongitude,
     * cause, carModel, carMake, carNumberplate, carColor.
     */
    public List<String> getInvalidKeys() {
        if (this.mInvalidKeys == null) {
            this.mInvalidKeys = new ArrayList<>();
        } else {
            this.mInvalidKeys.clear();
        }

        for (String key : keyPathsForValuesAffectingRequiredUserData()) {
            try {
                Field field = this.getClass().getField(key);

                // A string counts as missing when null or empty. Whitespace such as " " still
                // passes, because only the length is tested.
                if (field.getType() == String.class) {
                    String value = (String) field.get(this);

                    if (value == null || value.length() <= 0) {
                        this.mInvalidKeys.add(field.getName());
                    }
                } else if (field.get(this) == null) {
                    this.mInvalidKeys.add(field.getName());
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return this.mInvalidKeys;
    }

    public boolean hasValidLocationData() {
        // Checks the same two coordinates as the required list, without touching mInvalidKeys.
        return this.posLongitude != null && this.posLatitude != null;
    }

    @SuppressWarnings("StringBufferReplaceableByString")
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AssistanceCallRequestData{");
        sb.append("carColor='").append(carColor).append('\'');
        sb.append(", cknr='").append(cknr).append('\'');
        sb.append(", plz='").append(plz).append('\'');
        sb.append(", phone='").append(phone).append('\'');
        sb.append(", contactOptionIndex=").append(contactOptionIndex);
        sb.append(", posLatitude=").append(posLatitude);
        sb.append(", posLongitude=").append(posLongitude);
        sb.append(", posComment='").append(posComment).append('\'');
        sb.append(", posStreet='").append(posStreet).append('\'');
        sb.append(", posCity='").append(posCity).append('\'');
        sb.append(", posPLZ='").append(posPLZ).append('\'');
        sb.append(", posCountry='").append(posCountry).append('\'');
        sb.append(", cause=").append(cause);
        sb.append(", causeComment='").append(causeComment).append('\'');
        sb.append(", carMake='").append(carMake).append('\'');
        sb.append(", carModel='").append(carModel).append('\'');
        sb.append(", carNumberplate='").append(carNumberplate).append('\'');
        sb.append(", remark='").append(remark).append('\'');
        sb.append(", priority=").append(priority);
        // Shows the list as left by the last getInvalidKeys call, not a fresh check.
        sb.append(", mInvalidKeys=").append(mInvalidKeys);
        sb.append('}');
        return sb.toString();
    }
}
