/*
 * Holds subscription tuning values as a plain data object: one Boolean, one list of HCIHimFilter
 * and eleven Integer fields, all public and all marked with Expose. Each field has a matching
 * getter and setter that only read or assign it, with no checks, conversions or derived values.
 * The object keeps no other state and needs no call order. Direct field access and the accessors
 * touch the same storage, so callers may mix them freely.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so the default one leaves every scalar field null and only the
 * filter list initialised.
 */
public class HCISubscrHysteresisCon {
    /**
     * A boxed Boolean has three states: null when never set, besides true and false. Unboxing it
     * into a boolean while it is null throws NullPointerException.
     */
    @Expose
    public Boolean blockEarliness;
    /**
     * Starts as an empty ArrayList, so a new instance returns an empty list rather than null until
     * setHimFltrL is given null.
     */
    @Expose
    public List<de.talnolor.hci.model.HCIHimFilter> himFltrL = new ArrayList<>();
    /**
     * This and every Integer field below start as null rather than 0, so an unset value stays
     * distinct from an explicit zero. Arithmetic on a null value after auto-unboxing throws
     * NullPointerException.
     */
    @Expose
    public Integer longTermNotificationInterval;
    @Expose
    public Integer longTermNotificationStart;
    @Expose
    public Integer maxWaittimeForLastSections;
    @Expose
    public Integer minChangeTimeBuffer;
    @Expose
    public Integer minDeviationFollowing;
    @Expose
    public Integer minDeviationInterval;
    @Expose
    public Integer minNegativeDeviationFollowing;
    @Expose
    public Integer minNegativeDeviationInterval;
    @Expose
    public Integer notificationStart;
    @Expose
    public Integer notifyArrivalPreviewTime;
    @Expose
    public Integer notifyDepartureWithoutRT;

    /**
     *
     * @return 
     *     The blockEarliness
     */
    public Boolean getBlockEarliness() {
        return blockEarliness;
    }

    /**
     * 
     * @param blockEarliness
     *     The blockEarliness
     */
    public void setBlockEarliness(Boolean blockEarliness) {
        // Accepts null, which puts the field back into its unset state.
        this.blockEarliness = blockEarliness;
    }

    /**
     * 
     * @return
     *     The himFltrL
     */
    public List<de.talnolor.hci.model.HCIHimFilter> getHimFltrL() {
        // Returns the stored list itself, not a copy, so items added or removed through the result
        // change this object.
        return himFltrL;
    }

    /**
     * 
     * @param himFltrL
     *     The himFltrL
     */
    public void setHimFltrL(List<de.talnolor.hci.model.HCIHimFilter> himFltrL) {
        // Stores the caller's list by reference, so later changes to that list show up here.
        // Passing null replaces the empty default with null, and getHimFltrL then returns null.
        this.himFltrL = himFltrL;
    }

    /**
     *
     * @return 
     *     The longTermNotificationInterval
     */
    public Integer getLongTermNotificationInterval() {
        return longTermNotificationInterval;
    }

    /**
     * 
     * @param longTermNotificationInterval
     *     The longTermNotificationInterval
     */
    public void setLongTermNotificationInterval(Integer longTermNotificationInterval) {
        this.longTermNotificationInterval = longTermNotificationInterval;
    }

    /**
     *
     * @return 
     *     The longTermNotificationStart
     */
    public Integer getLongTermNotificationStart() {
        return longTermNotificationStart;
    }

    /**
     * 
     * @param longTermNotificationStart
     *     The longTermNotificationStart
     */
    public void setLongTermNotificationStart(Integer longTermNotificationStart) {
        this.longTermNotificationStart = longTermNotificationStart;
    }

    /**
     *
     * @return 
     *     The maxWaittimeForLastSections
     */
    public Integer getMaxWaittimeForLastSections() {
        return maxWaittimeForLastSections;
    }

    /**
     * 
     * @param maxWaittimeForLastSections
     *     The maxWaittimeForLastSections
     */
    public void setMaxWaittimeForLastSections(Integer maxWaittimeForLastSections) {
        this.maxWaittimeForLastSections = maxWaittimeForLastSections;
    }

    /**
     *
     * @return 
     *     The minChangeTimeBuffer
     */
    public Integer getMinChangeTimeBuffer() {
        return minChangeTimeBuffer;
    }

    /**
     * 
     * @param minChangeTimeBuffer
     *     The minChangeTimeBuffer
     */
    public void setMinChangeTimeBuffer(Integer minChangeTimeBuffer) {
        this.minChangeTimeBuffer = minChangeTimeBuffer;
    }

    /**
     *
     * @return 
     *     The minDeviationFollowing
     */
    public Integer getMinDeviationFollowing() {
        return minDeviationFollowing;
    }

    /**
     * 
     * @param minDeviationFollowing
     *     The minDeviationFollowing
     */
    public void setMinDeviationFollowing(Integer minDeviationFollowing) {
        this.minDeviationFollowing = minDeviationFollowing;
    }

    /**
     *
     * @return 
     *     The minDeviationInterval
     */
    public Integer getMinDeviationInterval() {
        return minDeviationInterval;
    }

    /**
     * 
     * @param minDeviationInterval
     *     The minDeviationInterval
     */
    public void setMinDeviationInterval(Integer minDeviationInterval) {
        // No setter here checks one value against another, so minDeviationInterval and
        // minNegativeDeviationInterval, and the matching Following pair, are stored independently.
        this.minDeviationInterval = minDeviationInterval;
    }

    /**
     *
     * @return 
     *     The minNegativeDeviationFollowing
     */
    public Integer getMinNegativeDeviationFollowing() {
        return minNegativeDeviationFollowing;
    }

    /**
     * 
     * @param minNegativeDeviationFollowing
     *     The minNegativeDeviationFollowing
     */
    public void setMinNegativeDeviationFollowing(Integer minNegativeDeviationFollowing) {
        this.minNegativeDeviationFollowing = minNegativeDeviationFollowing;
    }

    /**
     *
     * @return 
     *     The minNegativeDeviationInterval
     */
    public Integer getMinNegativeDeviationInterval() {
        return minNegativeDeviationInterval;
    }

    /**
     * 
     * @param minNegativeDeviationInterval
     *     The minNegativeDeviationInterval
     */
    public void setMinNegativeDeviationInterval(Integer minNegativeDeviationInterval) {
        this.minNegativeDeviationInterval = minNegativeDeviationInterval;
    }

    /**
     *
     * @return 
     *     The notificationStart
     */
    public Integer getNotificationStart() {
        return notificationStart;
    }

    /**
     * 
     * @param notificationStart
     *     The notificationStart
     */
    public void setNotificationStart(Integer notificationStart) {
        this.notificationStart = notificationStart;
    }

    /**
     *
     * @return 
     *     The notifyArrivalPreviewTime
     */
    public Integer getNotifyArrivalPreviewTime() {
        return notifyArrivalPreviewTime;
    }

    /**
     * 
     * @param notifyArrivalPreviewTime
     *     The notifyArrivalPreviewTime
     */
    public void setNotifyArrivalPreviewTime(Integer notifyArrivalPreviewTime) {
        this.notifyArrivalPreviewTime = notifyArrivalPreviewTime;
    }

    /**
     *
     * @return 
     *     The notifyDepartureWithoutRT
     */
    public Integer getNotifyDepartureWithoutRT() {
        return notifyDepartureWithoutRT;
    }

    /**
     * 
     * @param notifyDepartureWithoutRT
     *     The notifyDepartureWithoutRT
     */
    public void setNotifyDepartureWithoutRT(Integer notifyDepartureWithoutRT) {
        // Like every setter here, this assigns without a range check, so zero, negative or null
        // values are stored exactly as given.
        this.notifyDepartureWithoutRT = notifyDepartureWithoutRT;
    }

}
