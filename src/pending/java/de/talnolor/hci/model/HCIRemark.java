package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

public class HCIRemark
{

    @Expose
    public String code;
    @Expose
    public Integer icoX;
    /**
     * The default is false, but the field is a boxed Boolean. setIsImp(null) is still accepted,
     * and unboxing would then throw.
     */
    @DefaultValue("false")
    @Expose
    @Extension("SAM.3.0")
    public Boolean isImp;
    @Expose
    public String jid;
    @DefaultValue("100")
    @Expose
    public Integer prio;
    @Expose
    public Boolean rtActivated;
    @Expose
    public Boolean rtDeactivated;
    @Expose
    @Extension({"DB.R15.06.a", "DB.R15.12.a", "DB.R15.12.b", "DB.R16.06.a", "DB.R16.08.a", "DB.R16.10.a", "DB.R16.12.a",
            "DB.R17.08.a", "DB.R17.10.a", "DB.R18.04.a", "DB.R18.04.b", "DB.R18.06.a", "DB.R18.06.b", "DB.R19.04.a",
            "DB.R19.06.a", "DB.R19.12.a"})
    public Integer sIdx;
    @Expose
    public String txtL;
    @Expose
    public String txtN;
    @Expose
    public String txtS;
    /**
     * The annotation gives "U" as text, while the constructor assigns HCIRemarkType.U. Both must
     * name the same constant.
     */
    @DefaultValue("U")
    @Expose
    public HCIRemarkType type;
    @Expose
    public String url;

    public HCIRemark() {
        isImp = false;
        prio = 100;
        type = HCIRemarkType.U;
    }

    /**
     * 
     * @return
     *     The code
     */
    public String getCode() {
        return code;
    }

    /**
     * 
     * @return
     *     The icoX
     */
    public Integer getIcoX() {
        return icoX;
    }

    /**
     * 
     * @return
     *     The isImp
     */
    public Boolean getIsImp() {
        return isImp;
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
     *     The prio
     */
    public Integer getPrio() {
        return prio;
    }

    /**
     * 
     * @return
     *     The rtActivated
     */
    public Boolean getRtActivated() {
        return rtActivated;
    }

    /**
     * 
     * @return
     *     The rtDeactivated
     */
    public Boolean getRtDeactivated() {
        return rtDeactivated;
    }

    /**
     * 
     * @return
     *     The sIdx
     */
    public Integer getSIdx() {
        return sIdx;
    }

    /**
     * 
     * @return
     *     The txtL
     */
    public String getTxtL() {
        return txtL;
    }

    /**
     * 
     * @return
     *     The txtN
     */
    public String getTxtN() {
        return txtN;
    }

    /**
     * 
     * @return
     *     The txtS
     */
    public String getTxtS() {
        return txtS;
    }

    /**
     * 
     * @return
     *     The type
     */
    public HCIRemarkType getType() {
        return type;
    }

    /**
     * 
     * @return
     *     The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @param code
     *     The code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 
     * @param icoX
     *     The icoX
     */
    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    /**
     * 
     * @param isImp
     *     The isImp
     */
    public void setIsImp(Boolean isImp) {
        this.isImp = isImp;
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
     * @param prio
     *     The prio
     */
    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    /**
     * 
     * @param rtActivated
     *     The rtActivated
     */
    public void setRtActivated(Boolean rtActivated) {
        this.rtActivated = rtActivated;
    }

    /**
     * 
     * @param rtDeactivated
     *     The rtDeactivated
     */
    public void setRtDeactivated(Boolean rtDeactivated) {
        this.rtDeactivated = rtDeactivated;
    }

    /**
     * 
     * @param sIdx
     *     The sIdx
     */
    public void setSIdx(Integer sIdx) {
        this.sIdx = sIdx;
    }

    /**
     * 
     * @param txtL
     *     The txtL
     */
    public void setTxtL(String txtL) {
        this.txtL = txtL;
    }

    /**
     * 
     * @param txtN
     *     The txtN
     */
    public void setTxtN(String txtN) {
        this.txtN = txtN;
    }

    /**
     * 
     * @param txtS
     *     The txtS
     */
    public void setTxtS(String txtS) {
        this.txtS = txtS;
    }

    /**
     * 
     * @param type
     *     The type
     */
    public void setType(HCIRemarkType type) {
        this.type = type;
    }

    /**
     * 
     * @param url
     *     The url
     */
    public void setUrl(String url) {
        this.url = url;
    }

}
