/*
 * Carries one tariff response as a plain data object: five strings, three HCIExternalContent
 * references, a booking result, a status code, a total price and four lists. Every field is
 * public, marked with Expose and paired with a getter and setter that only read or assign it.
 * Nothing is computed or validated. statusCode is typed as the HCITariffStatusCode enum, so it can
 * only hold one of that enum's constants or null.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The default constructor leaves every object and string field null and every list empty.
 */
public class HCITariffResult {
    @Expose
    public String addData;
    @Expose
    public HCIBookingResult bkgData;
    @Expose
    public String clickout;
    /**
     * Three fields share the HCIExternalContent type, but they are separate references. No setter
     * copies one into another, so each must be set on its own.
     */
    @Expose
    public HCIExternalContent extCont;
    @Expose
    public HCIExternalContent extContActionBar;
    @Expose
    public HCIExternalContent extContConSum;
    /**
     * The four list fields start as empty ArrayLists, so a freshly built result reports no fare
     * sets, messages, info box groups or variants instead of null.
     */
    @Expose
    public List<HCITariffFareSet> fareSetL = new ArrayList<>();
    @Expose
    public List<HCIMessage> msgL = new ArrayList<>();
    @Expose
    public String reloadProfile;
    /**
     * Only NA, OFF, OK, RELOAD or null can be held here. HCITariffStatusCode.fromValue turns a
     * string such as "RELOAD" into the matching constant to assign.
     */
    @Expose
    public de.talnolor.hci.model.HCITariffStatusCode statusCode;
    @Expose
    public String statusText;
    @Expose
    public List<de.talnolor.hci.model.HCITariffInfoBoxGroup> tariffInfoBoxGroupL = new ArrayList<>();
    @Expose
    public de.talnolor.hci.model.HCITariffPrice totalPrice;
    @Expose
    public String trfCtxRecon;
    @Expose
    public List<HCITariffVariant> variantL = new ArrayList<>();

    /**
     *
     * @return 
     *     The addData
     */
    public String getAddData() {
        return addData;
    }

    /**
     * 
     * @param addData
     *     The addData
     */
    public void setAddData(String addData) {
        this.addData = addData;
    }

    /**
     *
     * @return 
     *     The bkgData
     */
    public HCIBookingResult getBkgData() {
        return bkgData;
    }

    /**
     * 
     * @param bkgData
     *     The bkgData
     */
    public void setBkgData(HCIBookingResult bkgData) {
        this.bkgData = bkgData;
    }

    /**
     *
     * @return 
     *     The clickout
     */
    public String getClickout() {
        return clickout;
    }

    /**
     * 
     * @param clickout
     *     The clickout
     */
    public void setClickout(String clickout) {
        this.clickout = clickout;
    }

    /**
     *
     * @return 
     *     The extCont
     */
    public HCIExternalContent getExtCont() {
        return extCont;
    }

    /**
     * 
     * @param extCont
     *     The extCont
     */
    public void setExtCont(HCIExternalContent extCont) {
        this.extCont = extCont;
    }

    /**
     *
     * @return 
     *     The extContActionBar
     */
    public HCIExternalContent getExtContActionBar() {
        return extContActionBar;
    }

    /**
     * 
     * @param extContActionBar
     *     The extContActionBar
     */
    public void setExtContActionBar(HCIExternalContent extContActionBar) {
        this.extContActionBar = extContActionBar;
    }

    /**
     *
     * @return 
     *     The extContConSum
     */
    public HCIExternalContent getExtContConSum() {
        return extContConSum;
    }

    /**
     * 
     * @param extContConSum
     *     The extContConSum
     */
    public void setExtContConSum(HCIExternalContent extContConSum) {
        this.extContConSum = extContConSum;
    }

    /**
     * 
     * @return
     *     The fareSetL
     */
    public List<HCITariffFareSet> getFareSetL() {
        // Returns the live list, not a copy, so callers that modify it change this result.
        return fareSetL;
    }

    /**
     * 
     * @param fareSetL
     *     The fareSetL
     */
    public void setFareSetL(List<HCITariffFareSet> fareSetL) {
        // Keeps the caller's list by reference. A null argument replaces the empty default with
        // null.
        this.fareSetL = fareSetL;
    }

    /**
     * 
     * @return
     *     The msgL
     */
    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    /**
     * 
     * @param msgL
     *     The msgL
     */
    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    /**
     *
     * @return 
     *     The reloadProfile
     */
    public String getReloadProfile() {
        return reloadProfile;
    }

    /**
     * 
     * @param reloadProfile
     *     The reloadProfile
     */
    public void setReloadProfile(String reloadProfile) {
        this.reloadProfile = reloadProfile;
    }

    /**
     *
     * @return 
     *     The statusCode
     */
    public de.talnolor.hci.model.HCITariffStatusCode getStatusCode() {
        // Returns null when no status was set. Calling a method such as toString on that result
        // then throws NullPointerException, while OK == getStatusCode() simply yields false.
        return statusCode;
    }

    /**
     * 
     * @param statusCode
     *     The statusCode
     */
    public void setStatusCode(de.talnolor.hci.model.HCITariffStatusCode statusCode) {
        this.statusCode = statusCode;
    }

    /**
     *
     * @return 
     *     The statusText
     */
    public String getStatusText() {
        return statusText;
    }

    /**
     * 
     * @param statusText
     *     The statusText
     */
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /**
     * 
     * @return
     *     The tariffInfoBoxGroupL
     */
    public List<de.talnolor.hci.model.HCITariffInfoBoxGroup> getTariffInfoBoxGroupL() {
        return tariffInfoBoxGroupL;
    }

    /**
     * 
     * @param tariffInfoBoxGroupL
     *     The tariffInfoBoxGroupL
     */
    public void setTariffInfoBoxGroupL(List<de.talnolor.hci.model.HCITariffInfoBoxGroup> tariffInfoBoxGroupL) {
        this.tariffInfoBoxGroupL = tariffInfoBoxGroupL;
    }

    /**
     *
     * @return 
     *     The totalPrice
     */
    public de.talnolor.hci.model.HCITariffPrice getTotalPrice() {
        // Stored separately from fareSetL and variantL. Nothing here sums the fares or checks this
        // price against them.
        return totalPrice;
    }

    /**
     * 
     * @param totalPrice
     *     The totalPrice
     */
    public void setTotalPrice(de.talnolor.hci.model.HCITariffPrice totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     *
     * @return 
     *     The trfCtxRecon
     */
    public String getTrfCtxRecon() {
        return trfCtxRecon;
    }

    /**
     * 
     * @param trfCtxRecon
     *     The trfCtxRecon
     */
    public void setTrfCtxRecon(String trfCtxRecon) {
        this.trfCtxRecon = trfCtxRecon;
    }

    /**
     * 
     * @return
     *     The variantL
     */
    public List<HCITariffVariant> getVariantL() {
        // Same live-list behaviour as the other list getters: no copy is made.
        return variantL;
    }

    /**
     * 
     * @param variantL
     *     The variantL
     */
    public void setVariantL(List<HCITariffVariant> variantL) {
        this.variantL = variantL;
    }

}
