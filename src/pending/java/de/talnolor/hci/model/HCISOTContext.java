/*
 * Holds a set of exposed fields as a mutable bean with plain getters and setters: two date and
 * time strings, several Integer fields, string identifiers and two mode enums. Every field is
 * tagged with an Extension list. The constructor sets locMode and reqMode to UNKNOWN to match
 * their DefaultValue annotations. Nothing else is initialised, checked or derived, so every other
 * field starts as null.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

public class HCISOTContext
{

    /**
     * calcDate and calcTime are kept as raw strings. No format is parsed or enforced anywhere in
     * this class, so any text passes through unchanged.
     */
    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a",
            "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b",
            "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.VD.2", "DB.VD.3", "DB.VD.4", "DB.VD.5"})
    public String calcDate;
    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a",
            "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b",
            "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.VD.2", "DB.VD.3", "DB.VD.4", "DB.VD.5"})
    public String calcTime;
    /**
     * The Integer fields are boxed, so an absent value stays null. Unboxing one into an int
     * without a null check throws NullPointerException.
     */
    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a",
            "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b",
            "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.VD.2", "DB.VD.3", "DB.VD.4", "DB.VD.5"})
    public Integer cnLocX;
    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a",
            "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b",
            "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.VD.2", "DB.VD.3", "DB.VD.4", "DB.VD.5"})
    public Integer ctLocX;
    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a",
            "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b",
            "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.VD.2", "DB.VD.3", "DB.VD.4", "DB.VD.5"})
    public Integer ctSectX;
    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a",
            "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b",
            "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.VD.2", "DB.VD.3", "DB.VD.4", "DB.VD.5"})
    public String jid;
    /**
     * UNKNOWN here matches HCISOTMode.UNKNOWN, which the constructor assigns. If one is changed
     * without the other, the annotation and a freshly built object disagree about the default.
     */
    @DefaultValue("UNKNOWN")
    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a",
            "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b",
            "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.VD.2", "DB.VD.3", "DB.VD.4", "DB.VD.5"})
    public HCISOTMode locMode;
    /**
     * Unlike the fields around it, masterCon and reqMode leave the four DB.VD tags out of their
     * Extension list.
     */
    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a",
            "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b",
            "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public String masterCon;
    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a",
            "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b",
            "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.VD.2", "DB.VD.3", "DB.VD.4", "DB.VD.5"})
    public Integer pLocX;
    /**
     * Uses the same pattern as locMode, but its default comes from HCISOTRequestMode. The
     * constructor assigns HCISOTRequestMode.UNKNOWN to match this annotation.
     */
    @DefaultValue("UNKNOWN")
    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a",
            "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b",
            "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a"})
    public HCISOTRequestMode reqMode;
    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a",
            "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b",
            "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.VD.2", "DB.VD.3", "DB.VD.4", "DB.VD.5"})
    public Integer sectX;
    @Expose
    @Extension({"DB.R15.04.a", "DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a",
            "DB.R16.12.a", "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b",
            "DB.R19.04.a", "DB.R19.06.a", "DB.R19.12.a", "DB.VD.2", "DB.VD.3", "DB.VD.4", "DB.VD.5"})
    public String tName;

    /**
     * Without these two assignments, a new object would hold null modes despite the DefaultValue
     * annotations. The other eleven fields stay null until they are set.
     */
    public HCISOTContext() {
        locMode = HCISOTMode.UNKNOWN;
        reqMode = HCISOTRequestMode.UNKNOWN;
    }

    /**
     * 
     * @return
     *     The calcDate
     */
    public String getCalcDate() {
        return calcDate;
    }

    /**
     * 
     * @return
     *     The calcTime
     */
    public String getCalcTime() {
        return calcTime;
    }

    /**
     * 
     * @return
     *     The cnLocX
     */
    public Integer getCnLocX() {
        return cnLocX;
    }

    /**
     * 
     * @return
     *     The ctLocX
     */
    public Integer getCtLocX() {
        return ctLocX;
    }

    /**
     * 
     * @return
     *     The ctSectX
     */
    public Integer getCtSectX() {
        return ctSectX;
    }

    /**
     * 
     * @return
     *     The jid
     */
    public String getJid() {
        return jid;
    }

    /**
     * 
     * @return
     *     The locMode
     */
    public HCISOTMode getLocMode() {
        // Returns UNKNOWN on a new object. It returns null only if setLocMode(null) was called.
        return locMode;
    }

    /**
     * 
     * @return
     *     The masterCon
     */
    public String getMasterCon() {
        return masterCon;
    }

    /**
     * 
     * @return
     *     The pLocX
     */
    public Integer getPLocX() {
        return pLocX;
    }

    /**
     * 
     * @return
     *     The reqMode
     */
    public HCISOTRequestMode getReqMode() {
        // Returns UNKNOWN on a new object. It returns null only after setReqMode(null).
        return reqMode;
    }

    /**
     * 
     * @return
     *     The sectX
     */
    public Integer getSectX() {
        return sectX;
    }

    /**
     * 
     * @return
     *     The tName
     */
    public String getTName() {
        // Following bean naming, the letter after the field's first character is capitalised:
        // tName is read through getTName and pLocX through getPLocX.
        return tName;
    }

    /**
     * 
     * @param calcDate
     *     The calcDate
     */
    public void setCalcDate(String calcDate) {
        // Stores the string as given, including null or text in any date layout. calcTime's setter
        // behaves the same way.
        this.calcDate = calcDate;
    }

    /**
     * 
     * @param calcTime
     *     The calcTime
     */
    public void setCalcTime(String calcTime) {
        this.calcTime = calcTime;
    }

    /**
     * 
     * @param cnLocX
     *     The cnLocX
     */
    public void setCnLocX(Integer cnLocX) {
        // Accepts null to clear the value and has no range check, so a negative number is stored
        // as it is. The same holds for ctLocX, ctSectX, pLocX and sectX.
        this.cnLocX = cnLocX;
    }

    /**
     * 
     * @param ctLocX
     *     The ctLocX
     */
    public void setCtLocX(Integer ctLocX) {
        this.ctLocX = ctLocX;
    }

    /**
     * 
     * @param ctSectX
     *     The ctSectX
     */
    public void setCtSectX(Integer ctSectX) {
        this.ctSectX = ctSectX;
    }

    /**
     * 
     * @param jid
     *     The jid
     */
    public void setJid(String jid) {
        this.jid = jid;
    }

    /**
     * 
     * @param locMode
     *     The locMode
     */
    public void setLocMode(HCISOTMode locMode) {
        // Accepts any HCISOTMode constant, or null, and replaces the UNKNOWN default without any
        // check.
        this.locMode = locMode;
    }

    /**
     * 
     * @param masterCon
     *     The masterCon
     */
    public void setMasterCon(String masterCon) {
        this.masterCon = masterCon;
    }

    /**
     * 
     * @param pLocX
     *     The pLocX
     */
    public void setPLocX(Integer pLocX) {
        this.pLocX = pLocX;
    }

    /**
     * 
     * @param reqMode
     *     The reqMode
     */
    public void setReqMode(HCISOTRequestMode reqMode) {
        // Like setLocMode, this accepts null and overwrites the UNKNOWN default that the
        // constructor set.
        this.reqMode = reqMode;
    }

    /**
     * 
     * @param sectX
     *     The sectX
     */
    public void setSectX(Integer sectX) {
        this.sectX = sectX;
    }

    /**
     * 
     * @param tName
     *     The tName
     */
    public void setTName(String tName) {
        this.tName = tName;
    }

}
