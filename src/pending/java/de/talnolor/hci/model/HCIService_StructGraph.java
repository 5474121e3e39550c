/*
 * Bundles a structure-graph request with the HCIServiceResult_StructGraph it returns, both tagged
 * SMARTVMS.1; there is no constructor, so getRes returns null until setRes stores a result.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

public class HCIService_StructGraph
{

	@Expose
	@Extension("SMARTVMS.1")
	public HCIServiceRequest_StructGraph req;
	@Expose
	@Extension("SMARTVMS.1")
	public HCIServiceResult_StructGraph res;

	public HCIServiceRequest_StructGraph getReq()
	{
		return req;
	}

	public HCIServiceResult_StructGraph getRes()
	{
		return res;
	}

	public void setReq(HCIServiceRequest_StructGraph req)
	{
		this.req = req;
	}

	public void setRes(HCIServiceResult_StructGraph res)
	{
		this.res = res;
	}

}
