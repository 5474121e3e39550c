/*
 * Holds one fare token's mode, number and type string in public fields, which the getters and
 * setters pass through unchanged.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

public class HCIFareToken {

    @Expose
    public HCIFareTokenMode mode;
    @Expose
    public Integer num;
    @Expose
    public String type;

    public HCIFareTokenMode getMode() {
        return mode;
    }

    public Integer getNum() {
        return num;
    }

    public String getType() {
        return type;
    }

    public void setMode(HCIFareTokenMode mode) {
        this.mode = mode;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setType(String type) {
        this.type = type;
    }
}
