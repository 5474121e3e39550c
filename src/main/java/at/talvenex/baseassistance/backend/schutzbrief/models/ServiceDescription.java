/*
 * Gson-mapped description of a service, holding an id, a name, an image link and a list of
 * ServiceContent blocks. It is filled only by deserialization and read through getters, and
 * getServiceType derives the service type from the id.
 */
package at.talvenex.baseassistance.backend.schutzbrief.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON-Representation of a description of a schutzbrief service category
 */
public class ServiceDescription {

    @SerializedName("id")
    private String mServiceDescriptionId;

    @SerializedName("name")
    private String mServiceDescriptionName;

    @SerializedName("image")
    private String mServiceDescriptionImage;

    @SerializedName("content")
    private List<ServiceContent> mServiceDescriptionContent;

    public String getServiceDescriptionId() {
        return mServiceDescriptionId;
    }
    public String getServiceDescriptionName() {
        return mServiceDescriptionName;
    }
    public String getServiceDescriptionImage() {
        return mServiceDescriptionImage;
    }
    public List<ServiceContent> getServiceDescriptionContent() {
        return mServiceDescriptionContent;
    }

    /**
     * Only an id beginning with "002" yields MedicalSchutzbrief, so "002-7" does while "1002"
     * gives Schutzbrief, and so does a null id. ServiceCategory matches "002" anywhere in its id
     * instead.
     */
    public String getServiceType() {
        if (mServiceDescriptionId != null && mServiceDescriptionId.startsWith("002")) {
            return AssistanceConstants.SERVICE_TYPE_MEDICAL_SCHUTZBRIEF;
        }
        return AssistanceConstants.SERVICE_TYPE_SCHUTZBRIEF;
    }
}
