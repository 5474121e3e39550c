/*
 * Builds the Gson instance used to parse live status responses, combining shared REST adapter
 * factories with a fixed timestamp format for Date fields.
 */
package at.talvenex.livestatusfeature.backend;

import at.talvenex.core.networking.apiclients.gisrestapi.TalvenexGisRestHttpService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import pepper.google.gson.GsonFactoryDelegate;

public class LiveStatusGson {

    public static Gson createLiveStatusGson() {
        final GsonBuilder builder = new GsonBuilder();

        // add adapter factories
        builder.registerTypeAdapterFactory(TalvenexGisRestHttpService.sNullifyIllegalObjectSyntax);
        builder.registerTypeAdapterFactory(TalvenexGisRestHttpService.sHandleUnwrappedSingleElementLists);
        // Gson consults later-registered factories first, so this one is asked about each type
        // before the two REST service factories.
        builder.registerTypeAdapterFactory(GsonFactoryDelegate.FACTORY);
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        // create object mapper
        return builder.create();
    }
}
