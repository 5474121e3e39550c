package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

/**
 * An edge between two nodes, each given by an index. Both indices are boxed Integers with no
 * default, so either may be null. Nothing here checks that an index is in range.
 */
public class HCIStructGraphEdge {

    /**
     * Index of the start node
     * 
     */
    @Expose
    @Extension("SMARTVMS.1")
    public Integer fromNodeX;
    /**
     * Edge id
     * 
     */
    @Expose
    @Extension("SMARTVMS.1")
    public String id;
    /**
     * Index of the end node
     * 
     */
    @Expose
    @Extension("SMARTVMS.1")
    public Integer toNodeX;

    /**
     * Gets the value of the fromNodeX property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getFromNodeX() {
        // Unboxing this into an int throws NullPointerException when the value was never set.
        return fromNodeX;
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
     * Gets the value of the toNodeX property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getToNodeX() {
        return toNodeX;
    }

    /**
     * Sets the value of the fromNodeX property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setFromNodeX(Integer value) {
        this.fromNodeX = value;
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
     * Sets the value of the toNodeX property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setToNodeX(Integer value) {
        this.toNodeX = value;
    }

}
