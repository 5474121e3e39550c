/*
 * Describes a route request as public fields, each with a getter and a setter that pass values
 * through unchanged. Five fields start with the value named in their @DefaultValue annotation and
 * the filter list starts empty. The remaining fields start as null until a setter or direct
 * assignment fills them.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_GisRoute
        extends HCIServiceRequest
{

    @Expose
    public HCILocation arrLoc;
    @Expose
    public String date;
    @Expose
    public HCILocation depLoc;
    /**
     * Starts as an empty ArrayList, so getGisFltrL returns a list that can be added to without a
     * null check, unless setGisFltrL has since stored null.
     */
    @Expose
    public List<HCIGisFilter> gisFltrL = new ArrayList<HCIGisFilter>();
    @Expose
    public String gisCtx;
    @Expose
    public String time;
    @DefaultValue("false")
    @Expose
    public Boolean frwd = false;
    /**
     * Unlike the neighbouring flags, getDescription and getPolyline have no default and stay null.
     * Because they are boxed Booleans, using either one unset in a condition unboxes null and
     * throws NullPointerException.
     */
    @Expose
    public Boolean getDescription;
    @DefaultValue("false")
    @Expose
    public Boolean getEco = false;
    @Expose
    public Boolean getPolyline;
    @DefaultValue("true")
    @Expose
    public Boolean getTrafficMsg = true;
    @DefaultValue("U")
    @Expose
    public HCIGisRouteMode mode = HCIGisRouteMode.U;
    @DefaultValue("U")
    @Expose
    public HCIGisType type = HCIGisType.U;

    /**
     * Destination
     */
    public HCILocation getArrLoc() {
        return arrLoc;
    }

    /**
     * Date of the route
     */
    public String getDate() {
        return date;
    }

    /**
     * Start point
     */
    public HCILocation getDepLoc() {
        return depLoc;
    }

    /**
     * Use the forward search direction to find the route
     */
    public Boolean getFrwd() {
        return frwd;
    }

    /**
     * Set the description flag to get the instructions information
     */
    public Boolean getGetDescription() {
        return getDescription;
    }

    /**
     * Get Eco parameter for route
     */
    public Boolean getGetEco() {
        return getEco;
    }

    /**
     * Polyline flag to get geo coordinates
     */
    public Boolean getGetPolyline() {
        return getPolyline;
    }

    /**
     * Returns traffic relevant information
     */
    public Boolean getGetTrafficMsg() {
        return getTrafficMsg;
    }

    /**
     * Context string of the route
     */
    public String getGisCtx() {
        return gisCtx;
    }

    /**
     * Filter list for the route
     */
    public List<HCIGisFilter> getGisFltrL() {
        return gisFltrL;
    }

    /**
     * Mode of the route
     */
    public HCIGisRouteMode getMode() {
        return mode;
    }

    /**
     * Time of the route
     */
    public String getTime() {
        return time;
    }

    /**
     * Type of calculation
     */
    public HCIGisType getType() {
        return type;
    }

    public void setArrLoc(HCILocation arrLoc) {
        this.arrLoc = arrLoc;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDepLoc(HCILocation depLoc) {
        this.depLoc = depLoc;
    }

    /**
     * Stores the argument as given, so passing null replaces the false default with null.
     */
    public void setFrwd(Boolean frwd) {
        this.frwd = frwd;
    }

    public void setGetDescription(Boolean getDescription) {
        this.getDescription = getDescription;
    }

    public void setGetEco(Boolean getEco) {
        this.getEco = getEco;
    }

    public void setGetPolyline(Boolean getPolyline) {
        this.getPolyline = getPolyline;
    }

    public void setGetTrafficMsg(Boolean getTrafficMsg) {
        this.getTrafficMsg = getTrafficMsg;
    }

    public void setGisCtx(String gisCtx) {
        this.gisCtx = gisCtx;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getGisFltrL;
     * passing null removes the empty default.
     */
    public void setGisFltrL(List<HCIGisFilter> gisFltrL) {
        this.gisFltrL = gisFltrL;
    }

    public void setMode(HCIGisRouteMode mode) {
        this.mode = mode;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(HCIGisType type) {
        this.type = type;
    }

}
