package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Data holder for one subscription interval. Public fields and accessors share state, and no
 * setter validates or copies its argument.
 */
public class HCISubscrIntvl {
    @Expose
    public HCILocation arrLoc;
    /**
     * Kept as the raw String received; nothing in this class reads or builds it.
     */
    @Expose
    public String ctxRecon;
    @Expose
    public HCILocation depLoc;
    /**
     * Null until set, because nothing here creates a default HCISubscrHysteresisCon. Readers must
     * check it before reaching into it.
     */
    @Expose
    public HCISubscrHysteresisCon hysteresis;
    /**
     * The three lists start empty rather than null. A setter call or a decoded explicit null can
     * still replace them with null.
     */
    @Expose
    public List<de.talnolor.hci.model.HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    /**
     * Boxed Integers: null means unset and is distinct from 0.
     */
    @Expose
    public Integer maxChg;
    @Expose
    public Integer minChgTime;
    @Expose
    public List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<>();
    @Expose
    public String negativeAttributes;
    /**
     * Boxed like maxChg and minChgTime; no range is enforced here.
     */
    @Expose
    public Integer period;
    @Expose
    public String positiveAttributes;
    @Expose
    public de.talnolor.hci.model.HCISubscrDays serviceDays;
    /**
     * Held as a String; no parsing or format check happens in this class.
     */
    @Expose
    public String time;
    @Expose
    public List<HCILocation> viaLocL = new ArrayList<>();

    /**
     *
     * @return 
     *     The arrLoc
     */
    public HCILocation getArrLoc() {
        return arrLoc;
    }

    /**
     * 
     * @param arrLoc
     *     The arrLoc
     */
    public void setArrLoc(HCILocation arrLoc) {
        this.arrLoc = arrLoc;
    }

    /**
     *
     * @return 
     *     The ctxRecon
     */
    public String getCtxRecon() {
        return ctxRecon;
    }

    /**
     * 
     * @param ctxRecon
     *     The ctxRecon
     */
    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }

    /**
     *
     * @return 
     *     The depLoc
     */
    public HCILocation getDepLoc() {
        return depLoc;
    }

    /**
     * 
     * @param depLoc
     *     The depLoc
     */
    public void setDepLoc(HCILocation depLoc) {
        this.depLoc = depLoc;
    }

    /**
     *
     * @return 
     *     The hysteresis
     */
    public HCISubscrHysteresisCon getHysteresis() {
        return hysteresis;
    }

    /**
     * 
     * @param hysteresis
     *     The hysteresis
     */
    public void setHysteresis(HCISubscrHysteresisCon hysteresis) {
        this.hysteresis = hysteresis;
    }

    /**
     * 
     * @return
     *     The jnyFltrL
     */
    public List<de.talnolor.hci.model.HCIJourneyFilter> getJnyFltrL() {
        // Returns the live list; edits by the caller change this interval.
        return jnyFltrL;
    }

    /**
     * 
     * @param jnyFltrL
     *     The jnyFltrL
     */
    public void setJnyFltrL(List<de.talnolor.hci.model.HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    /**
     * 
     * @return
     *     The maxChg
     */
    public Integer getMaxChg() {
        return maxChg;
    }

    /**
     * 
     * @param maxChg
     *     The maxChg
     */
    public void setMaxChg(Integer maxChg) {
        this.maxChg = maxChg;
    }

    /**
     * 
     * @return
     *     The minChgTime
     */
    public Integer getMinChgTime() {
        return minChgTime;
    }

    /**
     * 
     * @param minChgTime
     *     The minChgTime
     */
    public void setMinChgTime(Integer minChgTime) {
        this.minChgTime = minChgTime;
    }

    /**
     * 
     * @return
     *     The monitorFlags
     */
    public List<HCISubscrMonitorFlags> getMonitorFlags() {
        return monitorFlags;
    }

    /**
     * 
     * @param monitorFlags
     *     The monitorFlags
     */
    public void setMonitorFlags(List<HCISubscrMonitorFlags> monitorFlags) {
        this.monitorFlags = monitorFlags;
    }

    /**
     *
     * @return 
     *     The negativeAttributes
     */
    public String getNegativeAttributes() {
        return negativeAttributes;
    }

    /**
     * 
     * @param negativeAttributes
     *     The negativeAttributes
     */
    public void setNegativeAttributes(String negativeAttributes) {
        this.negativeAttributes = negativeAttributes;
    }

    /**
     * 
     * @return
     *     The period
     */
    public Integer getPeriod() {
        return period;
    }

    /**
     * 
     * @param period
     *     The period
     */
    public void setPeriod(Integer period) {
        this.period = period;
    }

    /**
     *
     * @return 
     *     The positiveAttributes
     */
    public String getPositiveAttributes() {
        return positiveAttributes;
    }

    /**
     * 
     * @param positiveAttributes
     *     The positiveAttributes
     */
    public void setPositiveAttributes(String positiveAttributes) {
        this.positiveAttributes = positiveAttributes;
    }

    /**
     *
     * @return 
     *     The serviceDays
     */
    public de.talnolor.hci.model.HCISubscrDays getServiceDays() {
        return serviceDays;
    }

    /**
     * 
     * @param serviceDays
     *     The serviceDays
     */
    public void setServiceDays(de.talnolor.hci.model.HCISubscrDays serviceDays) {
        this.serviceDays = serviceDays;
    }

    /**
     * 
     * @return
     *     The time
     */
    public String getTime() {
        return time;
    }

    /**
     * 
     * @param time
     *     The time
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * 
     * @return
     *     The viaLocL
     */
    public List<HCILocation> getViaLocL() {
        return viaLocL;
    }

    /**
     * 
     * @param viaLocL
     *     The viaLocL
     */
    public void setViaLocL(List<HCILocation> viaLocL) {
        // Shares the given list without copying, so later changes on either side are seen by both.
        this.viaLocL = viaLocL;
    }

}
