package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;

public class HCISubscrEventHIM {

    /**
     * Category id of HIM message
     * 
     */
    @Expose
    public Integer cat;
    /**
     * HIM message content
     * 
     */
    @Expose
    public String content;
    /**
     * HIM message external id
     * 
     */
    @Expose
    public String extId;
    /**
     * HIM message id
     * 
     */
    @Expose
    public String id;
    /**
     * HIM message reception timestamp
     * 
     */
    @Expose
    public String received;
    /**
     * HIM message title
     * 
     */
    @Expose
    public String title;
    /**
     * Whether the HIM message was updated
     * 
     */
    @DefaultValue("false")
    @Expose
    public Boolean updated = false;

    /**
     * Gets the value of the cat property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCat() {
        // Boxed and without a default, so it is null when absent. Unboxing it then throws
        // NullPointerException.
        return cat;
    }

    /**
     * Gets the value of the content property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getContent() {
        return content;
    }

    /**
     * Gets the value of the extId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExtId() {
        return extId;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        // Kept apart from extId, and nothing here requires either to be set.
        return id;
    }

    /**
     * Gets the value of the received property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReceived() {
        // The timestamp stays a raw string. No format is parsed or checked here.
        return received;
    }

    /**
     * Gets the value of the title property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the value of the updated property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getUpdated() {
        // Starts as false from the initializer, matching @DefaultValue. It is null only after null
        // is assigned, and unboxing it then throws NullPointerException.
        return updated;
    }

    /**
     * Sets the value of the cat property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCat(Integer value) {
        this.cat = value;
    }

    /**
     * Sets the value of the content property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContent(String value) {
        this.content = value;
    }

    /**
     * Sets the value of the extId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtId(String value) {
        this.extId = value;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Sets the value of the received property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReceived(String value) {
        this.received = value;
    }

    /**
     * Sets the value of the title property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTitle(String value) {
        this.title = value;
    }

    /**
     * Sets the value of the updated property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUpdated(Boolean value) {
        // Null is stored as given, and the false default is not restored.
        this.updated = value;
    }

}
