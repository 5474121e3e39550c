package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

/**
 * A request reference for a structure graph. Every field is public and every setter stores its
 * argument unchecked, so any field may be null or malformed. Only method has a starting value.
 */
public class HCIStructGraphInputReference {

    /**
     * Arrival location
     * 
     */
    @Expose
    @Extension("SMARTVMS.1")
    public HCILocation arrLoc;
    /**
     * Travel date
     * 
     */
    @Expose
    @Extension("SMARTVMS.1")
    public String date;
    /**
     * Departure location
     * 
     */
    @Expose
    @Extension("SMARTVMS.1")
    public HCILocation depLoc;
    /**
     * Journey id
     * 
     */
    @Expose
    @Extension("SMARTVMS.1")
    public String jid;
    /**
     * Request method
     * 
     */
    @DefaultValue("JOURNEY_COURSE")
    @Expose
    @Extension("SMARTVMS.1")
    public HCIStructGraphMethod method = HCIStructGraphMethod.JOURNEY_COURSE;
    /**
     * Travel time
     * 
     */
    @Expose
    @Extension("SMARTVMS.1")
    public String time;

    /**
     * Gets the value of the arrLoc property.
     * 
     * @return
     *     possible object is
     *     {@link HCILocation }
     *     
     */
    public HCILocation getArrLoc() {
        // May be null, and nothing here requires both arrLoc and depLoc to be set together.
        return arrLoc;
    }

    /**
     * Gets the value of the date property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDate() {
        // Kept as a raw string. No date format is parsed or checked here.
        return date;
    }

    /**
     * Gets the value of the depLoc property.
     * 
     * @return
     *     possible object is
     *     {@link HCILocation }
     *     
     */
    public HCILocation getDepLoc() {
        return depLoc;
    }

    /**
     * Gets the value of the jid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getJid() {
        return jid;
    }

    /**
     * Gets the value of the method property.
     * 
     * @return
     *     possible object is
     *     {@link HCIStructGraphMethod }
     *     
     */
    public HCIStructGraphMethod getMethod() {
        // Starts as JOURNEY_COURSE from the field initializer, matching @DefaultValue. It is null
        // only after null has been assigned.
        return method;
    }

    /**
     * Gets the value of the time property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTime() {
        // Kept as a raw string. No time format is parsed or checked here, and it is not combined
        // with date.
        return time;
    }

    /**
     * Sets the value of the arrLoc property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCILocation }
     *     
     */
    public void setArrLoc(HCILocation value) {
        this.arrLoc = value;
    }

    /**
     * Sets the value of the date property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDate(String value) {
        this.date = value;
    }

    /**
     * Sets the value of the depLoc property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCILocation }
     *     
     */
    public void setDepLoc(HCILocation value) {
        this.depLoc = value;
    }

    /**
     * Sets the value of the jid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setJid(String value) {
        this.jid = value;
    }

    /**
     * Sets the value of the method property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCIStructGraphMethod }
     *     
     */
    public void setMethod(HCIStructGraphMethod value) {
        // Null is stored as given, and nothing restores the JOURNEY_COURSE default afterwards.
        this.method = value;
    }

    /**
     * Sets the value of the time property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTime(String value) {
        this.time = value;
    }

}
