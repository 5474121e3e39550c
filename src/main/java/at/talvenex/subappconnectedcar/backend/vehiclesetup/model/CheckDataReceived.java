/*
 * Gson model for a "data_received" Boolean flag. Expose keeps the field when Gson is set to handle
 * only exposed fields.
 */
package at.talvenex.subappconnectedcar.backend.vehiclesetup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckDataReceived {

    @SerializedName("data_received")
    @Expose
    private Boolean dataReceived;

    public Boolean getDataReceived() {
        return dataReceived;
    }

    public void setDataReceived(Boolean dataReceived) {
        this.dataReceived = dataReceived;
    }

}
