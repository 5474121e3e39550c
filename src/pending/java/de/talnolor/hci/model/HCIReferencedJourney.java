package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

/**
 * Every field is boxed, so a key absent from the JSON stays null rather than 0 or false.
 * Null-check before unboxing any index.
 */
public class HCIReferencedJourney
{

    @Expose
    public HCIJourney jny;
    /**
     * The four indices are stored as given. Nothing here checks that a From index is not above its
     * To index, or that any index fits a list.
     */
    @Expose
    public Integer origFromIdx;
    @Expose
    public Integer origToIdx;
    @Expose
    public Integer refFromIdx;
    @Expose
    public Integer refToIdx;
    /**
     * Unlike the other models here, no default is set, so type is null until a parser or caller
     * assigns it.
     */
    @Expose
    public HCIReferencedJourneyType type;

    /**
     * 
     * @return
     *     The jny
     */
    public HCIJourney getJny() {
        return jny;
    }

    /**
     * 
     * @return
     *     The origFromIdx
     */
    public Integer getOrigFromIdx() {
        return origFromIdx;
    }

    /**
     * 
     * @return
     *     The origToIdx
     */
    public Integer getOrigToIdx() {
        return origToIdx;
    }

    /**
     * 
     * @return
     *     The refFromIdx
     */
    public Integer getRefFromIdx() {
        return refFromIdx;
    }

    /**
     * 
     * @return
     *     The refToIdx
     */
    public Integer getRefToIdx() {
        return refToIdx;
    }

    /**
     * 
     * @return
     *     The type
     */
    public HCIReferencedJourneyType getType() {
        return type;
    }

    /**
     * 
     * @param jny
     *     The jny
     */
    public void setJny(HCIJourney jny) {
        this.jny = jny;
    }

    /**
     * 
     * @param origFromIdx
     *     The origFromIdx
     */
    public void setOrigFromIdx(Integer origFromIdx) {
        this.origFromIdx = origFromIdx;
    }

    /**
     * 
     * @param origToIdx
     *     The origToIdx
     */
    public void setOrigToIdx(Integer origToIdx) {
        this.origToIdx = origToIdx;
    }

    /**
     * 
     * @param refFromIdx
     *     The refFromIdx
     */
    public void setRefFromIdx(Integer refFromIdx) {
        this.refFromIdx = refFromIdx;
    }

    /**
     * 
     * @param refToIdx
     *     The refToIdx
     */
    public void setRefToIdx(Integer refToIdx) {
        this.refToIdx = refToIdx;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(HCIReferencedJourneyType type) {
        this.type = type;
    }

}
