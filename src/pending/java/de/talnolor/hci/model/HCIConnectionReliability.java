package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;

public class HCIConnectionReliability {

    /**
     * Both fields start as UNDEF, so an object built without setting either reads UNDEF rather
     * than null.
     */
    @Expose
    @DefaultValue("UNDEF")
    public HCIConnectionReliabilityType original = HCIConnectionReliabilityType.UNDEF;
    @Expose
    @DefaultValue("UNDEF")
    public HCIConnectionReliabilityType alternative = HCIConnectionReliabilityType.UNDEF;

    /**
     * Gets the value of the alternative property.
     *
     * @return
     *     possible object is
     *     {@link HCIConnectionReliabilityType }
     *
     */
    public HCIConnectionReliabilityType getAlternative() {
        return alternative;
    }

    /**
     * Gets the value of the original property.
     *
     * @return
     *     possible object is
     *     {@link HCIConnectionReliabilityType }
     *
     */
    public HCIConnectionReliabilityType getOriginal() {
        return original;
    }

    /**
     * Sets the value of the alternative property.
     *
     * @param value
     *     allowed object is
     *     {@link HCIConnectionReliabilityType }
     *
     */
    public void setAlternative(HCIConnectionReliabilityType value) {
        // There is no null check, so a null is stored as given and later returned by the getter.
        this.alternative = value;
    }

    /**
     * Sets the value of the original property.
     *
     * @param value
     *     allowed object is
     *     {@link HCIConnectionReliabilityType }
     *
     */
    public void setOriginal(HCIConnectionReliabilityType value) {
        this.original = value;
    }

}
