/*
 * Gson model for brand JSON: a "vehicle_brands" array of brands, each with a key, a name and a
 * "models" array. The same shape is read from the server, from the bundled asset and from
 * persisted data.
 */
package at.talvenex.baseassistance.backend.masterdata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleBrandsGsonResponse
{
    /**
     * Its key becomes the map key in MasterData; toString returns only the name.
     */
    public static class VehicleBrand
    {
        @SerializedName("key")
        public String mKey;
        
        @SerializedName("name")
        public String mName;
        
        @SerializedName("models")
        public List<VehicleModel> mModels;
        
        @Override
        public String toString()
        {
            return mName;
        }
    }
    
    /**
     * Nested inside a brand; toString gives the name, which is null if the JSON had no "name".
     */
    public static class VehicleModel
    {
        @SerializedName("key")
        public String mKey;

        @SerializedName("name")
        public String mName;

        @Override
        public String toString()
        {
            return mName;
        }
    }
    
    /**
     * Null when the JSON lacks this array; MasterData then builds no map.
     */
    @SerializedName("vehicle_brands")
    public List<VehicleBrand> mVehicleBrands;
}
