/*
 * Holds a structure-graph result made of common data, an HCIGeoRect and a list of Integer edge
 * references, all three tagged with the same SMARTVMS.1 extension.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.Expose;
import de.talnolor.gson.annotations.Extension;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_StructGraph extends HCIServiceResult
{

	@Expose
	@Extension("SMARTVMS.1")
	public HCICommon common;
	@Expose
	@Extension("SMARTVMS.1")
	public HCIGeoRect rect;
	@Expose
	@Extension("SMARTVMS.1")
	public List<Integer> edgeRefL;

	/**
	 * Only edgeRefL gets a starting value; common and rect stay null until their setters run.
	 */
	public HCIServiceResult_StructGraph()
	{
		edgeRefL = new ArrayList<Integer>();
	}

	public HCICommon getCommon()
	{
		return common;
	}

	public List<Integer> getEdgeRefL()
	{
		return edgeRefL;
	}

	public HCIGeoRect getRect()
	{
		return rect;
	}

	public void setCommon(HCICommon common)
	{
		this.common = common;
	}

	public void setEdgeRefL(List<Integer> edgeRefL)
	{
		this.edgeRefL = edgeRefL;
	}

	public void setRect(HCIGeoRect rect)
	{
		this.rect = rect;
	}

}
