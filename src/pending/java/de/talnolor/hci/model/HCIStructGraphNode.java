package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

/**
 * A structure graph node. mainNodeX has the sentinel -1 for none, while locX and type have no
 * default and are null when absent.
 */
public class HCIStructGraphNode {

    /**
     * Location coordinates
     * 
     */
    @Expose
    @Extension("SMARTVMS.1")
    public HCICoord coord;
    /**
     * Node id
     * 
     */
    @Expose
    @Extension("SMARTVMS.1")
    public String id;
    /**
     * Location index
     * 
     */
    @Expose
    @Extension("SMARTVMS.1")
    public Integer locX;
    /**
     * Index of the main node, -1 if none
     * 
     */
    @DefaultValue("-1")
    @Expose
    @Extension("SMARTVMS.1")
    public Integer mainNodeX = -1;
    /**
     * Name of location
     * 
     */
    @Expose
    @Extension("SMARTVMS.1")
    public String name;
    /**
     * Node type
     * 
     */
    @Expose
    @Extension("SMARTVMS.1")
    public HCIStructGraphNodeType type;

    /**
     * Gets the value of the coord property.
     * 
     * @return
     *     possible object is
     *     {@link HCICoord }
     *     
     */
    public HCICoord getCoord() {
        return coord;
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
        return id;
    }

    /**
     * Gets the value of the locX property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getLocX() {
        // Null when never set. Unlike mainNodeX, there is no -1 sentinel, and unboxing null throws
        // NullPointerException.
        return locX;
    }

    /**
     * Gets the value of the mainNodeX property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMainNodeX() {
        // -1 means there is no main node, so test for it before using the value as an index. It
        // can still be null if null was assigned.
        return mainNodeX;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link HCIStructGraphNodeType }
     *     
     */
    public HCIStructGraphNodeType getType() {
        // May be null. UNDEF is a separate constant, and nothing here maps null to it.
        return type;
    }

    /**
     * Sets the value of the coord property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCICoord }
     *     
     */
    public void setCoord(HCICoord value) {
        this.coord = value;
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
     * Sets the value of the locX property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setLocX(Integer value) {
        this.locX = value;
    }

    /**
     * Sets the value of the mainNodeX property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMainNodeX(Integer value) {
        // The documented marker for no main node is -1. Null is stored as given and is not treated
        // as -1.
        this.mainNodeX = value;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link HCIStructGraphNodeType }
     *     
     */
    public void setType(HCIStructGraphNodeType value) {
        this.type = value;
    }

}
