/*
 * Gson-mapped service category that also serves as a ListCell, so a list can show it with its id,
 * its name as title, its subtext as subtitle and its icon link. Instances come either from JSON or
 * from the two constructors, and getServiceType derives a Schutzbrief or MedicalSchutzbrief type
 * from the id.
 */
package at.talvenex.baseassistance.backend.schutzbrief.models;

import at.talvenex.baseshared.listsectionframework.model.ListCell;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON-Representation of a service category
 */
public class ServiceCategory implements ListCell {

    @SerializedName("id")
    private String mServiceId;

    @SerializedName("link_icon")
    private String mLinkIcon;

    @SerializedName("link_text")
    private String mLinkText;

    @SerializedName("link_subtext")
    private String mLinkSubtext;

    @SerializedName("name")
    private String mName;

    @SerializedName("service_references")
    private List<ServiceReference> mServiceReferences;

    /**
     * Leaves link text and service references null, so getLinkText and getServiceReferences return
     * null for such instances.
     */
    public ServiceCategory(String serviceId, String linkIcon, String name, String linkSubtext) {
        this.mServiceId = serviceId;
        this.mLinkIcon = linkIcon;
        this.mName = name;
        this.mLinkSubtext = linkSubtext;
    }

    /**
     * Same as the four-argument constructor, but also sets the references; the link text still
     * stays null.
     */
    public ServiceCategory(String serviceId, String linkIcon, String name, String linkSubtext, List<ServiceReference> serviceReferences) {
        this.mServiceId = serviceId;
        this.mLinkIcon = linkIcon;
        this.mName = name;
        this.mLinkSubtext = linkSubtext;
        this.mServiceReferences = serviceReferences;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getLinkIcon() {
        return mLinkIcon;
    }
    public String getLinkText() {
        return mLinkText;
    }

    public String getLinkSubtext() {
        return mLinkSubtext;
    }

    public String getName() {
        return mName;
    }

    public List<ServiceReference> getServiceReferences() {
        return mServiceReferences;
    }

    /**
     * The ListCell id maps to the service id and the title maps to the name; the link text is not
     * used for the cell.
     */
    @Override
    public String getId() {
        return getServiceId();
    }

    @Override
    public String getTitle() {
        return getName();
    }

    public String getSubTitle() {
        return getLinkSubtext();
    }

    public String getIconResourceId() {
        return getLinkIcon();
    }

    /**
     * Picks the medical type when the id contains "002" anywhere, so "10021" gives
     * MedicalSchutzbrief, while a null id or "1003" gives Schutzbrief. ServiceDescription only
     * tests the start of its id, so "10021" maps differently there.
     */
    public String getServiceType() {
        if (mServiceId != null && mServiceId.contains("002")) {
            return AssistanceConstants.SERVICE_TYPE_MEDICAL_SCHUTZBRIEF;
        }
        return AssistanceConstants.SERVICE_TYPE_SCHUTZBRIEF;
    }
}
