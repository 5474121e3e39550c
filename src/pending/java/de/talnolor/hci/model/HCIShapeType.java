/*
 * Lists five shape type codes, each carrying a string equal to its own name; toString returns that
 * string and fromValue maps it back through a map filled when the class loads.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIShapeType
{

	@SerializedName("B")
	B("B"),
	@SerializedName("C")
	C("C"),
	@SerializedName("R")
	R("R"),
	@SerializedName("RES")
	RES("RES"),
	@SerializedName("U")
	U("U");
	public final String value;
	public static Map<String, HCIShapeType> constants = new HashMap<String, HCIShapeType>();

	/**
	 * Runs after all five constants exist, because they are declared first, so the map is complete
	 * before fromValue can use it.
	 */
	static
	{
		for (HCIShapeType c : values())
		{
			constants.put(c.value, c);
		}
	}

	private HCIShapeType(String value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return this.value;
	}

	/**
	 * Exact, case-sensitive lookup: "RES" returns RES, while "res" or null finds no entry and
	 * throws IllegalArgumentException.
	 */
	public static HCIShapeType fromValue(String value)
	{
		HCIShapeType constant = constants.get(value);
		if (constant == null)
		{
			throw new IllegalArgumentException(value);
		}
		else
		{
			return constant;
		}
	}

}
