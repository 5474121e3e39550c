/*
 * Holds a server information result: several version strings, common data, score-group settings,
 * one HCIGroupInfo, a plan data encoding, planrtTS, fpB, fpE, sD, sT and eleven typed lists. The
 * constructor creates every one of those lists as an empty ArrayList and sets enc to
 * HCIPlandataEncoding.UNKNOWN. The strings, common, conGrpSettings and groupL stay null until set.
 * Accessors are plain field reads and writes without validation, and the class implements no extra
 * interface, so none of its methods carry @Override.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_ServerInfo extends HCIServiceResult
{

	@Expose
	public String clientVersion;
	@Expose
	public HCICommon common;
	@Expose
	public HCIConnectionScoreGroupSettings conGrpSettings;
	@Expose
	public String fpB;
	@Expose
	public String fpE;
	/**
	 * groupL holds a single HCIGroupInfo, not a List, and the constructor does not create it, so
	 * getGroupL returns null until setGroupL runs.
	 */
	@Expose
	public HCIGroupInfo groupL;
	@Expose
	public String hciVersion;
	@Expose
	public String planrtTS;
	@Expose
	public String sD;
	@Expose
	public String sT;
	@Expose
	public String serverVersion;
	@Expose
	public List<HCIEuSpiritRegion> euspRegL;
	@Expose
	public List<HCIEventGroup> eventGroupL;
	@Expose
	public List<String> it;
	@Expose
	public List<Integer> jnyRemarkL;
	@Expose
	public List<HCIMapConfig> mapLayerConfL;
	@Expose
	public List<HCIOperator> opL;
	@Expose
	public List<HCIPoolInfo> poolInfoL;
	@Expose
	public List<HCIPropertyPair> propL;
	@Expose
	public List<HCIRegion> regL;
	@Expose
	public List<HCIRequestParameterGroup> reqParamGrpL;
	@Expose
	public List<HCIRealtimeDataSource> rtSources;
	@Expose
	@DefaultValue("UNKNOWN")
	public HCIPlandataEncoding enc;

	public HCIServiceResult_ServerInfo()
	{
		// Each list is created up front so callers can iterate or add to a fresh result without
		// null checks; the getters return these same objects.
		euspRegL = new ArrayList<HCIEuSpiritRegion>();
		eventGroupL = new ArrayList<HCIEventGroup>();
		it = new ArrayList<String>();
		jnyRemarkL = new ArrayList<Integer>();
		mapLayerConfL = new ArrayList<HCIMapConfig>();
		opL = new ArrayList<HCIOperator>();
		poolInfoL = new ArrayList<HCIPoolInfo>();
		propL = new ArrayList<HCIPropertyPair>();
		regL = new ArrayList<HCIRegion>();
		reqParamGrpL = new ArrayList<HCIRequestParameterGroup>();
		rtSources = new ArrayList<HCIRealtimeDataSource>();
		// enc is the only non-list field given a starting value here.
		enc = HCIPlandataEncoding.UNKNOWN;
	}

	public String getClientVersion()
	{
		return clientVersion;
	}

	public HCICommon getCommon()
	{
		return common;
	}

	public HCIConnectionScoreGroupSettings getConGrpSettings()
	{
		return conGrpSettings;
	}

	public HCIPlandataEncoding getEnc()
	{
		return enc;
	}

	public List<HCIEuSpiritRegion> getEuspRegL()
	{
		return euspRegL;
	}

	public List<HCIEventGroup> getEventGroupL()
	{
		return eventGroupL;
	}

	public String getFpB()
	{
		return fpB;
	}

	public String getFpE()
	{
		return fpE;
	}

	public HCIGroupInfo getGroupL()
	{
		return groupL;
	}

	public String getHciVersion()
	{
		return hciVersion;
	}

	/**
	 * Returns the live list, so adding to it changes this result directly.
	 */
	public List<String> getIt()
	{
		return it;
	}

	public List<Integer> getJnyRemarkL()
	{
		return jnyRemarkL;
	}

	public List<HCIMapConfig> getMapLayerConfL()
	{
		return mapLayerConfL;
	}

	public List<HCIOperator> getOpL()
	{
		return opL;
	}

	public String getPlanrtTS()
	{
		return planrtTS;
	}

	public List<HCIPoolInfo> getPoolInfoL()
	{
		return poolInfoL;
	}

	public List<HCIPropertyPair> getPropL()
	{
		return propL;
	}

	public List<HCIRegion> getRegL()
	{
		return regL;
	}

	public List<HCIRequestParameterGroup> getReqParamGrpL()
	{
		return reqParamGrpL;
	}

	public List<HCIRealtimeDataSource> getRtSources()
	{
		return rtSources;
	}

	public String getSD()
	{
		return sD;
	}

	public String getST()
	{
		return sT;
	}

	public String getServerVersion()
	{
		return serverVersion;
	}

	public void setClientVersion(String clientVersion)
	{
		this.clientVersion = clientVersion;
	}

	public void setCommon(HCICommon common)
	{
		this.common = common;
	}

	public void setConGrpSettings(HCIConnectionScoreGroupSettings conGrpSettings)
	{
		this.conGrpSettings = conGrpSettings;
	}

	public void setEnc(HCIPlandataEncoding enc)
	{
		this.enc = enc;
	}

	/**
	 * Stores the given reference as is; passing null replaces the constructor's empty list and
	 * makes getEuspRegL return null.
	 */
	public void setEuspRegL(List<HCIEuSpiritRegion> euspRegL)
	{
		this.euspRegL = euspRegL;
	}

	public void setEventGroupL(List<HCIEventGroup> eventGroupL)
	{
		this.eventGroupL = eventGroupL;
	}

	public void setFpB(String fpB)
	{
		this.fpB = fpB;
	}

	public void setFpE(String fpE)
	{
		this.fpE = fpE;
	}

	public void setGroupL(HCIGroupInfo groupL)
	{
		this.groupL = groupL;
	}

	public void setHciVersion(String hciVersion)
	{
		this.hciVersion = hciVersion;
	}

	public void setIt(List<String> it)
	{
		this.it = it;
	}

	public void setJnyRemarkL(List<Integer> jnyRemarkL)
	{
		this.jnyRemarkL = jnyRemarkL;
	}

	public void setMapLayerConfL(List<HCIMapConfig> mapLayerConfL)
	{
		this.mapLayerConfL = mapLayerConfL;
	}

	public void setOpL(List<HCIOperator> opL)
	{
		this.opL = opL;
	}

	public void setPlanrtTS(String planrtTS)
	{
		this.planrtTS = planrtTS;
	}

	public void setPoolInfoL(List<HCIPoolInfo> poolInfoL)
	{
		this.poolInfoL = poolInfoL;
	}

	public void setPropL(List<HCIPropertyPair> propL)
	{
		this.propL = propL;
	}

	public void setRegL(List<HCIRegion> regL)
	{
		this.regL = regL;
	}

	public void setReqParamGrpL(List<HCIRequestParameterGroup> reqParamGrpL)
	{
		this.reqParamGrpL = reqParamGrpL;
	}

	public void setRtSources(List<HCIRealtimeDataSource> rtSources)
	{
		this.rtSources = rtSources;
	}

	public void setSD(String sD)
	{
		this.sD = sD;
	}

	public void setST(String sT)
	{
		this.sT = sT;
	}

	public void setServerVersion(String serverVersion)
	{
		this.serverVersion = serverVersion;
	}

}
