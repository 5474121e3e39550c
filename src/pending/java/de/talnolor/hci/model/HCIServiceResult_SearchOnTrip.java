/*
 * Holds one on-trip search result: out- and ret-prefixed groups of connection lists, global
 * message lists, score-group settings and context strings, plus common data, planrtTS, fpB, fpE, a
 * tariff result, sotCtxt and the two integer counters bfATS and bfIOSTS. The constructor creates
 * the four lists empty and sets both counters to zero, while every other reference field stays
 * null until a setter or direct field write fills it. Each getter and setter reads or writes one
 * public field with no checks, and all of them override HCIServiceResult_GenericTripSearch, so
 * code written against that interface handles this class and HCIServiceResult_TripSearch alike.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.DefaultValue;
import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SearchOnTrip extends HCIServiceResult implements HCIServiceResult_GenericTripSearch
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
	 * The sotCtxt tag list has 21 entries, while bfATS and bfIOSTS below list only its first 17
	 * and leave out the four VD tags, so editing one list does not change the others.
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
	 * Same default and tag list as bfATS; the two counters only share their starting value and
	 * change independently afterwards.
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

	public HCIServiceResult_SearchOnTrip()
	{
		// The four lists belong to this instance, and the getters hand out these same objects, so
		// adding to a returned list changes this result.
		outConL = new ArrayList<HCIConnection>();
		outGlobMsgL = new ArrayList<HCIMessage>();
		retConL = new ArrayList<HCIConnection>();
		retGlobMsgL = new ArrayList<HCIMessage>();
		// Assignment runs right to left: bfATS gets boxed 0 first, and that same value is then
		// stored in bfIOSTS.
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
	 * Returns the field itself, not a copy, so after setOutConL(null) this yields null even though
	 * the constructor started with an empty list.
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
	 * Keeps the caller's reference without copying; changes the caller later makes to that list
	 * show through getOutConL.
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
