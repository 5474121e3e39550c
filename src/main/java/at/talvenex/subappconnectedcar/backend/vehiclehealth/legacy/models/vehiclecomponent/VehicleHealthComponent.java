package at.talvenex.subappconnectedcar.backend.vehiclehealth.legacy.models.vehiclecomponent;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the components list; id and status arrive as plain strings, so values outside the
 * listed constants are kept as they are.
 */
public class VehicleHealthComponent {

    /**
     * The type of vehicle component, refer to {@link VehicleHealthComponentType}
     */
    @SerializedName("id")
    protected String mType;

    /**
     * Health of the vehicle component.
     * Possible values can be found in {@link VehicleHealthComponentState}
     */
    @SerializedName("status")
    protected String mState;

    /**
     * Level of vehicle component
     */
    @SerializedName("level")
    protected Integer mLevel;

    /**
     * Retrieve the type of vehicle component.
     * Possible values can be found in {@link VehicleHealthComponentType}
     *
     * @return type of VehicleComponent
     */
    public String getType() {
        return mType;
    }

    /**
     * Retrieve the state of vehicle component
     * Possible values can be found in {@link VehicleHealthComponentState}
     *
     * @return state of VehicleComponent
     */
    public String getState() {
        return mState;
    }

    /**
     * Retrieve the level of vehicle component
     *
     * @return level of VehicleComponent
     */
    public Integer getLevel() {
        // Boxed, so this is null when the JSON has no level.
        return mLevel;
    }
}
