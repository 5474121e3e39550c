/*
 * Creates the Gson used by the assistance code. It adds two adapter factories from
 * TalvenexGisRestHttpService and GsonFactoryDelegate.FACTORY, and sets a fixed date pattern.
 */
package at.talvenex.baseassistance;

import at.talvenex.core.networking.apiclients.gisrestapi.TalvenexGisRestHttpService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import pepper.google.gson.GsonFactoryDelegate;

public class AssistanceGson
{
	public static Gson createAssistanceGson()
	{
		GsonBuilder gsonBuilder = new GsonBuilder();

		// All three factories go on one builder, so if more than one accepts a type, registration
		// order decides which adapter is used.
		gsonBuilder.registerTypeAdapterFactory(TalvenexGisRestHttpService.sNullifyIllegalObjectSyntax);
		gsonBuilder.registerTypeAdapterFactory(TalvenexGisRestHttpService.sHandleUnwrappedSingleElementLists);
		gsonBuilder.registerTypeAdapterFactory(GsonFactoryDelegate.FACTORY);
		gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

		return gsonBuilder.create();
	}

}
