/*
 * Holds one weather report as plain fields that the gson annotations read and write, with a getter
 * and setter per field and no other logic.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIWeatherInformation {

    /**
     * Expose marks each field for Gson instances configured to include only exposed fields.
     */
    @de.talnolor.gson.annotations.Expose
    public String date;
    @de.talnolor.gson.annotations.Expose
    public Integer icoX;
    /**
     * Starts as an empty list, so a new object never returns null here unless setMsgL stores null.
     */
    @de.talnolor.gson.annotations.Expose
    public List<HCIMessage> msgL = new ArrayList<HCIMessage>();
    @de.talnolor.gson.annotations.Expose
    public String summary;
    @de.talnolor.gson.annotations.Expose
    public String text;
    @de.talnolor.gson.annotations.Expose
    public String time;
    @de.talnolor.gson.annotations.Expose
    public HCIWeatherType type;

    public String getDate() {
        return date;
    }

    /**
     * May return null, since the field is a boxed Integer; unboxing it to an int when absent
     * throws NullPointerException.
     */
    public Integer getIcoX() {
        return icoX;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public String getSummary() {
        return summary;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public HCIWeatherType getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(HCIWeatherType type) {
        this.type = type;
    }

}
