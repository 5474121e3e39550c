/*
 * Carries a trip-search result with the same eighteen fields as HCIServiceResult_SearchOnTrip:
 * out- and ret-prefixed connection lists, global message lists, score-group settings and context
 * strings, plus common data, planrtTS, fpB, fpE, a tariff result, sotCtxt and the bfATS and
 * bfIOSTS counters. Each accessor overrides a method of HCIServiceResult_GenericTripSearch, so a
 * new interface method has to be implemented here and in that sibling class. Construction fills
 * only the four lists and the two counters; everything else is null until supplied.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_TripSearch extends HCIServiceResult implements HCIServiceResult_GenericTripSearch
{

	@Expose
	public HCICommon common;
	@Expose
	public String fpB;
	@Expose
	public String fpE;
	@Expose
	public HCIConnectionScoreGroupSettings outConGrpSettings;
	@Expose
	public String outCtxScrB;
	@Expose
	public String outCtxScrF;
	@Expose
	public String planrtTS;
	@Expose
	public HCIConnectionScoreGroupSettings retConGrpSettings;
	@Expose
	public String retCtxScrB;
	@Expose
	public String retCtxScrF;
	/**
	 * Carries 21 tags; bfATS and bfIOSTS below repeat the first 17 and stop before the four VD
	 * tags, so the lists are maintained separately.
	 */
	@Expose
	@Extension(
	{
			"DB.R15.04.a",
			"DB.R15.06.a",
			"DB.R15.12.a",
			"DB.R15.12.b",
			"DB.R16.06.a",
			"DB.R16.08.a",
			"DB.R16.10.a",
			"DB.R16.12.a",
			"DB.R17.08.a",
			"DB.R17.10.a",
			"DB.R18.04.a",
			"DB.R18.04.b",
			"DB.R18.06.a",
			"DB.R18.06.b",
			"DB.R19.04.a",
			"DB.R19.06.a",
			"DB.R19.12.a",
			"DB.VD.2",
			"DB.VD.3",
			"DB.VD.4",
			"DB.VD.5" })
	public HCISOTContext sotCtxt;
	@Expose
	public HCITariffResult trfRes;
	@Expose
	public List<HCIConnection> outConL;
	@Expose
	public List<HCIMessage> outGlobMsgL;
	@Expose
	public List<HCIConnection> retConL;
	@Expose
	public List<HCIMessage> retGlobMsgL;
	@Expose
	@DefaultValue("0")
	@Extension(
	{
			"DB.R15.04.a",
			"DB.R15.06.a",
			"DB.R15.12.a",
			"DB.R15.12.b",
			"DB.R16.06.a",
			"DB.R16.08.a",
			"DB.R16.10.a",
			"DB.R16.12.a",
			"DB.R17.08.a",
			"DB.R17.10.a",
			"DB.R18.04.a",
			"DB.R18.04.b",
			"DB.R18.06.a",
			"DB.R18.06.b",
			"DB.R19.04.a",
			"DB.R19.06.a",
			"DB.R19.12.a" })
	public Integer bfATS;
	/**
	 * Tag list and default are identical to bfATS.
	 */
	@Expose
	@DefaultValue("0")
	@Extension(
	{
			"DB.R15.04.a",
			"DB.R15.06.a",
			"DB.R15.12.a",
			"DB.R15.12.b",
			"DB.R16.06.a",
			"DB.R16.08.a",
			"DB.R16.10.a",
			"DB.R16.12.a",
			"DB.R17.08.a",
			"DB.R17.10.a",
			"DB.R18.04.a",
			"DB.R18.04.b",
			"DB.R18.06.a",
			"DB.R18.06.b",
			"DB.R19.04.a",
			"DB.R19.06.a",
			"DB.R19.12.a" })
	public Integer bfIOSTS;

	public HCIServiceResult_TripSearch()
	{
		// Created empty so a fresh result can be read or appended to without null checks; these
		// exact objects are what the getters return.
		outConL = new ArrayList<HCIConnection>();
		outGlobMsgL = new ArrayList<HCIMessage>();
		retConL = new ArrayList<HCIConnection>();
		retGlobMsgL = new ArrayList<HCIMessage>();
		// Right-to-left chain: bfATS receives Integer 0, then bfIOSTS receives the same boxed
		// value.
		bfIOSTS = bfATS = 0;
	}

	@Override
	public Integer getBfATS()
	{
		return bfATS;
	}

	@Override
	public Integer getBfIOSTS()
	{
		return bfIOSTS;
	}

	@Override
	public HCICommon getCommon()
	{
		return common;
	}

	@Override
	public String getFpB()
	{
		return fpB;
	}

	@Override
	public String getFpE()
	{
		return fpE;
	}

	@Override
	public HCIConnectionScoreGroupSettings getOutConGrpSettings()
	{
		return outConGrpSettings;
	}

	/**
	 * Hands back the stored reference, so the caller shares the list with this object; it is null
	 * only if setOutConL was given null.
	 */
	@Override
	public List<HCIConnection> getOutConL()
	{
		return outConL;
	}

	@Override
	public String getOutCtxScrB()
	{
		return outCtxScrB;
	}

	@Override
	public String getOutCtxScrF()
	{
		return outCtxScrF;
	}

	@Override
	public List<HCIMessage> getOutGlobMsgL()
	{
		return outGlobMsgL;
	}

	@Override
	public String getPlanrtTS()
	{
		return planrtTS;
	}

	@Override
	public HCIConnectionScoreGroupSettings getRetConGrpSettings()
	{
		return retConGrpSettings;
	}

	@Override
	public List<HCIConnection> getRetConL()
	{
		return retConL;
	}

	@Override
	public String getRetCtxScrB()
	{
		return retCtxScrB;
	}

	@Override
	public String getRetCtxScrF()
	{
		return retCtxScrF;
	}

	@Override
	public List<HCIMessage> getRetGlobMsgL()
	{
		return retGlobMsgL;
	}

	@Override
	public HCISOTContext getSotCtxt()
	{
		return sotCtxt;
	}

	@Override
	public HCITariffResult getTrfRes()
	{
		return trfRes;
	}

	@Override
	public void setBfATS(Integer bfATS)
	{
		this.bfATS = bfATS;
	}

	@Override
	public void setBfIOSTS(Integer bfIOSTS)
	{
		this.bfIOSTS = bfIOSTS;
	}

	@Override
	public void setCommon(HCICommon common)
	{
		this.common = common;
	}

	@Override
	public void setFpB(String fpB)
	{
		this.fpB = fpB;
	}

	@Override
	public void setFpE(String fpE)
	{
		this.fpE = fpE;
	}

	@Override
	public void setOutConGrpSettings(HCIConnectionScoreGroupSettings outConGrpSettings)
	{
		this.outConGrpSettings = outConGrpSettings;
	}

	/**
	 * No copy is made, so this result and the caller hold the same list afterwards.
	 */
	@Override
	public void setOutConL(List<HCIConnection> outConL)
	{
		this.outConL = outConL;
	}

	@Override
	public void setOutCtxScrB(String outCtxScrB)
	{
		this.outCtxScrB = outCtxScrB;
	}

	@Override
	public void setOutCtxScrF(String outCtxScrF)
	{
		this.outCtxScrF = outCtxScrF;
	}

	@Override
	public void setOutGlobMsgL(List<HCIMessage> outGlobMsgL)
	{
		this.outGlobMsgL = outGlobMsgL;
	}

	@Override
	public void setPlanrtTS(String planrtTS)
	{
		this.planrtTS = planrtTS;
	}

	@Override
	public void setRetConGrpSettings(HCIConnectionScoreGroupSettings retConGrpSettings)
	{
		this.retConGrpSettings = retConGrpSettings;
	}

	@Override
	public void setRetConL(List<HCIConnection> retConL)
	{
		this.retConL = retConL;
	}

	@Override
	public void setRetCtxScrB(String retCtxScrB)
	{
		this.retCtxScrB = retCtxScrB;
	}

	@Override
	public void setRetCtxScrF(String retCtxScrF)
	{
		this.retCtxScrF = retCtxScrF;
	}

	@Override
	public void setRetGlobMsgL(List<HCIMessage> retGlobMsgL)
	{
		this.retGlobMsgL = retGlobMsgL;
	}

	/**
	 * sotCtxt has no starting value, so getSotCtxt returns null until this is called.
	 */
	@Override
	public void setSotCtxt(HCISOTContext sotCtxt)
	{
		this.sotCtxt = sotCtxt;
	}

	@Override
	public void setTrfRes(HCITariffResult trfRes)
	{
		this.trfRes = trfRes;
	}

}
