/*
 * Holds five string fields for a request that extends HCIServiceRequest. Each field can be read
 * and written directly or through getters and setters that store and return values unchecked, and
 * every field is null until set.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

public class HCIServiceRequest_BookingData
        extends HCIServiceRequest
{

    @Expose
    public String cid;
    @Expose
    public String newDate;
    @Expose
    public String newTime;
    @Expose
    public String param;
    @Expose
    public String rid;

    public String getCid() {
        return cid;
    }

    /**
     * New date
     */
    public String getNewDate() {
        return newDate;
    }

    /**
     * New time
     */
    public String getNewTime() {
        return newTime;
    }

    public String getParam() {
        return param;
    }

    public String getRid() {
        return rid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setNewDate(String newDate) {
        this.newDate = newDate;
    }

    public void setNewTime(String newTime) {
        this.newTime = newTime;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

}
