/*
 * Pairs a journey structure-graph position request with its result, both fields tagged SMARTVMS.1;
 * with no constructor, req and res start null and each accessor reads or writes its field
 * directly.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

public class HCIService_JourneyStructGraphPos
{

	@Expose
	@Extension("SMARTVMS.1")
	public HCIServiceRequest_JourneyStructGraphPos req;
	@Expose
	@Extension("SMARTVMS.1")
	public HCIServiceResult_JourneyStructGraphPos res;

	public HCIServiceRequest_JourneyStructGraphPos getReq()
	{
		return req;
	}

	public HCIServiceResult_JourneyStructGraphPos getRes()
	{
		return res;
	}

	public void setReq(HCIServiceRequest_JourneyStructGraphPos req)
	{
		this.req = req;
	}

	public void setRes(HCIServiceResult_JourneyStructGraphPos res)
	{
		this.res = res;
	}

}
