/*
 * Pairs a location walk-search request with its result; neither field carries an extension tag,
 * and both start null.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;

public class HCIService_LocWalkSearch
{

	@Expose
	public HCIServiceRequest_LocWalkSearch req;
	@Expose
	public HCIServiceResult_LocWalkSearch res;

	public HCIServiceRequest_LocWalkSearch getReq()
	{
		return req;
	}

	public HCIServiceResult_LocWalkSearch getRes()
	{
		return res;
	}

	public void setReq(HCIServiceRequest_LocWalkSearch req)
	{
		this.req = req;
	}

	public void setRes(HCIServiceResult_LocWalkSearch res)
	{
		this.res = res;
	}

}
