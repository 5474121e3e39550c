package at.talvenex.subappparking.backend.engines;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON object class representing the parking utilizations response.
 * Used for parsing the JSON I/O output to link object fields recursively using GSON.
 */
public class ParkingUtilizationsGsonResponse {

    @SerializedName("utilizations")
    public List<Utilization> utilizations;

    public static class Utilization {

        @SerializedName("id")
        public String id;

        @SerializedName("timestamp")
        public String timestamp;

        /**
         * The hyphenated JSON keys cannot be Java names, so the annotation string is what must
         * match the response.
         */
        @SerializedName("free-spaces")
        public Integer free_spaces;

        @SerializedName("max-spaces")
        public Integer max_spaces;

        @SerializedName("state")
        public String state;

        @SerializedName("has-free-spaces")
        public Boolean has_free_spaces;

        /**
         * Primitive boolean reads as false when the key is absent. has_free_spaces, a Boolean,
         * stays null in that case.
         */
        @SerializedName("has-no-data-available")
        public boolean has_no_data_available;

    }
}
