/*
 * Copies a flat AssistanceRequestData into the nested AssistanceRequest JSON shape. Coordinates go
 * into POS, street fields into address, car fields into vehicle, and the chosen cause's id into
 * FAULT. The copy happens once in the constructor, so later reassignments on the data object do
 * not change an already built body.
 */
package at.talvenex.baseassistance.backend.models.request_assistance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssistanceCallRequestGsonPostBody {
    public AssistanceRequestJson AssistanceRequest;

    public AssistanceCallRequestGsonPostBody(AssistanceRequestData data) {
        AssistanceRequest = new AssistanceRequestJson(data);
    }

    public static class AssistanceRequestJson {
        public String MEMBERNUMBER;
        public String membernumber_zip;
        public String CALLBACKNUMBER;
        public String REPLY_MODE;
        public Location POS;
        public String INFO_LOCATION;
        public Address address;
        public Integer FAULT;
        public String FAULT_TEXT;
        public Vehicle vehicle;
        public Integer PRIORITY;

        /**
         * Renames while copying: plz becomes membernumber_zip, posPLZ becomes ZIPCODE, carModel
         * becomes TYPE and carMake becomes BRAND. posCountry and remark are not copied, and
         * POS.accuracy is left null.
         */
        public AssistanceRequestJson(AssistanceRequestData data) {

            this.CALLBACKNUMBER = data.phone;
            this.membernumber_zip = data.plz;

            this.POS = new Location();
            this.POS.lat = data.posLatitude;
            this.POS.lon = data.posLongitude;
            this.INFO_LOCATION = data.posComment;

            this.address = new Address();
            this.address.CITY = data.posCity;
            this.address.STREET = data.posStreet;
            this.address.ZIPCODE = data.posPLZ;

            // With no chosen cause, FAULT stays null. Nothing is checked here, so getInvalidKeys
            // must be consulted beforehand when a cause is required.
            if (data.cause != null) {
                this.FAULT = data.cause.mId;
            }
            this.FAULT_TEXT = data.causeComment;

            this.vehicle = new Vehicle();
            this.vehicle.brand = data.carMake;
            this.vehicle.type = data.carModel;
            this.vehicle.color = data.carColor;
            this.vehicle.numberplate = data.carNumberplate;

            this.PRIORITY = data.priority;
            this.MEMBERNUMBER = data.cknr;
            // Maps contactOptionIndex to "SMS" for 1 and "PHONE" otherwise, so index 0 or 2 both
            // send PHONE.
            this.REPLY_MODE = data.getContactOption();
        }
    }

    public static class Location {
        @Expose
        @SerializedName("lon")
        public Double lon;

        @Expose
        @SerializedName("lat")
        public Double lat;

        @Expose
        @SerializedName("accuracy")
        public Double accuracy;
    }

    public static class Vehicle {
        @Expose
        @SerializedName("NUMBERPLATE")
        public String numberplate;

        @Expose
        @SerializedName("TYPE")
        public String type;

        @Expose
        @SerializedName("COLOR")
        public String color;

        @Expose
        @SerializedName("BRAND")
        public String brand;
    }

    public static class Address {
        public String CITY;
        public String STREET;
        public String ZIPCODE;
    }
}
