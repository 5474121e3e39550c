/*
 * Holds one location record as a plain mutable bean: every field is public and also has a getter
 * and setter that read or assign it directly, with no checks or copying. Each field marked
 * @DefaultValue starts with the value the annotation names, so a new instance already reports
 * those values. The other scalar fields start null, and every list field starts as an empty
 * ArrayList. Nested HCILocation objects in childLocL make the type recursive, and
 * HCIPreselectionNode holds one instance in its loc field.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCILocation {

    @Expose
    public List<String> altNameL = new ArrayList<>();

    @Expose
    public String chgTime;

    /**
     * Each element is itself an HCILocation, so locations can nest to any depth; a recursive walk
     * ends at children whose list is empty, and must also handle a list replaced with null through
     * setChildLocL.
     */
    @Expose
    public List<HCILocation> childLocL = new ArrayList<>();

    @Expose
    public HCICoord crd;

    @Expose
    public String defName;
    @Expose
    @Extension({"DUBAI.1", "DUBAI.2", "MMILUX.5"})
    public String descr;
    @Expose
    public List<Integer> dirRefL = new ArrayList<>();

    /**
     * Starts null, unlike dur and wt, which start at 0, so unboxing getDist() into an int needs a
     * null check first.
     */
    @Expose
    public Integer dist;
    @DefaultValue("0")
    @Expose
    public Integer dur = 0;
    /**
     * Held as a Boolean wrapper, so after setEntry(null) a test such as if (getEntry()) throws
     * NullPointerException while unboxing; the same holds for the other Boolean flags.
     */
    @DefaultValue("false")
    @Expose
    public Boolean entry = Boolean.FALSE;
    @Expose
    public List<Integer> entryLocL = new ArrayList<>();
    @Expose
    public String eteId;
    @Expose
    public String extId;

    @Expose
    public List<String> gidL = new ArrayList<>();
    @Expose
    public List<HCIGrid> gridL = new ArrayList<>();
    @Expose
    public Integer icoX;
    @DefaultValue("false")
    @Expose
    public Boolean isMainMast = Boolean.FALSE;
    @DefaultValue("false")
    @Expose
    public Boolean isPref = Boolean.FALSE;
    /**
     * isRoutable and isSelectable start TRUE, while every other Boolean flag in this class starts
     * FALSE.
     */
    @DefaultValue("true")
    @Expose
    public Boolean isRoutable = Boolean.TRUE;
    @DefaultValue("true")
    @Expose
    public Boolean isSelectable = Boolean.TRUE;
    @Expose
    public String lid;
    @Expose
    public Integer mMastLocX;

    @Expose
    public Integer matchValue;
    @Expose
    public HCILocationMCPData mcpData;
    @DefaultValue("false")
    @Expose
    public Boolean meta = Boolean.FALSE;
    @Expose
    public List<HCIMessage> msgL = new ArrayList<>();

    @Expose
    public String name;

    /**
     * alternative name for location
     */
    @Expose
    public String nameAlt;

    @Expose
    public HCIText nameFormatted;

    @Expose
    public List<HCITariffRef> ovwTrfRefL = new ArrayList<>();

    /**
     * Starts at -1, the only negative start value in the class; the other numeric defaults, dur
     * and wt, are 0.
     */
    @DefaultValue("-1")
    @Expose
    public Integer pCls = -1;

    @Expose
    public List<Integer> pRefL = new ArrayList<>();
    @Expose
    public List<Integer> pSERefL = new ArrayList<>();

    @Expose
    @Extension("NOKIA.1")
    public String poolId;

    @Expose
    public Integer prvX;

    @Expose
    public List<Integer> rRefL = new ArrayList<>();

    @Expose
    public List<HCILocationRoute> routeL = new ArrayList<>();

    @DefaultValue("F")
    @Expose
    public HCILocationState state = HCILocationState.F;

    @Expose
    public List<Integer> stopLocL = new ArrayList<>();
    @Expose
    public Integer TZOffset;
    @Expose
    public HCITariffResult trfRes;

    @DefaultValue("U")
    @Expose
    public HCILocationType type = HCILocationType.U;

    @Expose
    public List<HCIUser> userL = new ArrayList<>();

    @Expose
    public HCILocationViewMode vm;

    @Expose
    public List<HCIWeatherInformation> weatherInfos = new ArrayList<>();
    @DefaultValue("0")
    @Expose
    public Integer wt = 0;

    /**
     * Returns the stored list itself, not a copy: adding to the result changes this location. The
     * same holds for every list getter here.
     */
    public List<String> getAltNameL() {
        return this.altNameL;
    }

    public String getChgTime() {
        return this.chgTime;
    }

    /**
     * Returns the live child list, so children added through it are part of this location at once.
     */
    public List<HCILocation> getChildLocL() {
        return this.childLocL;
    }

    public HCICoord getCrd() {
        return this.crd;
    }

    public String getDefName() {
        return this.defName;
    }

    public String getDescr() {
        return this.descr;
    }

    public List<Integer> getDirRefL() {
        return this.dirRefL;
    }

    public Integer getDist() {
        return this.dist;
    }

    public Integer getDur() {
        return this.dur;
    }

    /**
     * May return null once setEntry(null) has been called, even though the field starts as FALSE.
     */
    public Boolean getEntry() {
        return this.entry;
    }

    public List<Integer> getEntryLocL() {
        return this.entryLocL;
    }

    public String getEteId() {
        return this.eteId;
    }

    public String getExtId() {
        return this.extId;
    }

    public List<String> getGidL() {
        return this.gidL;
    }

    public List<HCIGrid> getGridL() {
        return this.gridL;
    }

    public Integer getIcoX() {
        return this.icoX;
    }

    public Boolean getIsMainMast() {
        return this.isMainMast;
    }

    public Boolean getIsPref() {
        return this.isPref;
    }

    public Boolean getIsRoutable() {
        return this.isRoutable;
    }

    public Boolean getIsSelectable() {
        return this.isSelectable;
    }

    public String getLid() {
        return this.lid;
    }

    public Integer getMMastLocX() {
        return this.mMastLocX;
    }

    public Integer getMatchValue() {
        return this.matchValue;
    }

    public HCILocationMCPData getMcpData() {
        return this.mcpData;
    }

    public Boolean getMeta() {
        return this.meta;
    }

    public List<HCIMessage> getMsgL() {
        return this.msgL;
    }

    public String getName() {
        return this.name;
    }

    public String getNameAlt() {
        return this.nameAlt;
    }

    public HCIText getNameFormatted() {
        return this.nameFormatted;
    }

    public List<HCITariffRef> getOvwTrfRefL() {
        return this.ovwTrfRefL;
    }

    /**
     * Returns -1 until a value is set, because of the field's initializer.
     */
    public Integer getPCls() {
        return this.pCls;
    }

    public List<Integer> getPRefL() {
        return this.pRefL;
    }

    public List<Integer> getPSERefL() {
        return this.pSERefL;
    }

    public String getPoolId() {
        return this.poolId;
    }

    public Integer getPrvX() {
        return this.prvX;
    }

    public List<Integer> getRRefL() {
        return this.rRefL;
    }

    public List<HCILocationRoute> getRouteL() {
        return this.routeL;
    }

    /**
     * Returns F until a value is set, and null after setState(null).
     */
    public HCILocationState getState() {
        return this.state;
    }

    public List<Integer> getStopLocL() {
        return this.stopLocL;
    }

    public Integer getTZOffset() {
        return this.TZOffset;
    }

    public HCITariffResult getTrfRes() {
        return this.trfRes;
    }

    /**
     * Returns U until a value is set.
     */
    public HCILocationType getType() {
        return this.type;
    }

    public List<HCIUser> getUserL() {
        return this.userL;
    }

    public HCILocationViewMode getVm() {
        return this.vm;
    }

    public List<HCIWeatherInformation> getWeatherInfos() {
        return this.weatherInfos;
    }

    public Integer getWt() {
        return this.wt;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show up here; null is accepted and replaces the empty start list.
     */
    public void setAltNameL(List<String> altNameL) {
        this.altNameL = altNameL;
    }

    public void setChgTime(String chgTime) {
        this.chgTime = chgTime;
    }

    /**
     * Replaces the whole child list with the given reference; passing null makes getChildLocL
     * return null instead of an empty list.
     */
    public void setChildLocL(List<HCILocation> childLocL) {
        this.childLocL = childLocL;
    }

    public void setCrd(HCICoord crd) {
        this.crd = crd;
    }

    public void setDefName(String defName) {
        this.defName = defName;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setDirRefL(List<Integer> dirRefL) {
        this.dirRefL = dirRefL;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }

    /**
     * Accepts null, which replaces the 0 start value; callers that unbox getDur() then need a null
     * check.
     */
    public void setDur(Integer dur) {
        this.dur = dur;
    }

    /**
     * Accepts null, which replaces the FALSE start value.
     */
    public void setEntry(Boolean entry) {
        this.entry = entry;
    }

    public void setEntryLocL(List<Integer> entryLocL) {
        this.entryLocL = entryLocL;
    }

    public void setEteId(String eteId) {
        this.eteId = eteId;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setGidL(List<String> gidL) {
        this.gidL = gidL;
    }

    public void setGridL(List<HCIGrid> gridL) {
        this.gridL = gridL;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setIsMainMast(Boolean isMainMast) {
        this.isMainMast = isMainMast;
    }

    public void setIsPref(Boolean isPref) {
        this.isPref = isPref;
    }

    /**
     * Accepts null as well as false, so code reading this flag has three states to handle.
     */
    public void setIsRoutable(Boolean isRoutable) {
        this.isRoutable = isRoutable;
    }

    public void setIsSelectable(Boolean isSelectable) {
        this.isSelectable = isSelectable;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setMMastLocX(Integer mMastLocX) {
        this.mMastLocX = mMastLocX;
    }

    public void setMatchValue(Integer matchValue) {
        this.matchValue = matchValue;
    }

    public void setMcpData(HCILocationMCPData mcpData) {
        this.mcpData = mcpData;
    }

    public void setMeta(Boolean meta) {
        this.meta = meta;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameAlt(String nameAlt) {
        this.nameAlt = nameAlt;
    }

    public void setNameFormatted(HCIText nameFormatted) {
        this.nameFormatted = nameFormatted;
    }

    public void setOvwTrfRefL(List<HCITariffRef> ovwTrfRefL) {
        this.ovwTrfRefL = ovwTrfRefL;
    }

    /**
     * Overwrites the -1 start value, including with null.
     */
    public void setPCls(Integer pCls) {
        this.pCls = pCls;
    }

    public void setPRefL(List<Integer> pRefL) {
        this.pRefL = pRefL;
    }

    public void setPSERefL(List<Integer> pSERefL) {
        this.pSERefL = pSERefL;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    public void setPrvX(Integer prvX) {
        this.prvX = prvX;
    }

    public void setRRefL(List<Integer> rRefL) {
        this.rRefL = rRefL;
    }

    public void setRouteL(List<HCILocationRoute> routeL) {
        this.routeL = routeL;
    }

    /**
     * Accepts null, which replaces the F start value.
     */
    public void setState(HCILocationState state) {
        this.state = state;
    }

    public void setStopLocL(List<Integer> stopLocL) {
        this.stopLocL = stopLocL;
    }

    public void setTZOffset(Integer TZOffset) {
        this.TZOffset = TZOffset;
    }

    public void setTrfRes(HCITariffResult trfRes) {
        this.trfRes = trfRes;
    }

    /**
     * Accepts null, which replaces the U start value.
     */
    public void setType(HCILocationType type) {
        this.type = type;
    }

    /**
     * Stores the list reference as given, like the other list setters.
     */
    public void setUserL(List<HCIUser> userL) {
        this.userL = userL;
    }

    public void setVm(HCILocationViewMode vm) {
        this.vm = vm;
    }

    public void setWeatherInfos(List<HCIWeatherInformation> weatherInfos) {
        this.weatherInfos = weatherInfos;
    }

    /**
     * Overwrites the 0 start value; null is accepted here as well.
     */
    public void setWt(Integer wt) {
        this.wt = wt;
    }
}
