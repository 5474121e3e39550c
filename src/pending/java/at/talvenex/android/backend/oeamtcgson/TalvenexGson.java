/*
 * Assembles the app's Gson, combining shared type adapter factories with per-type deserializers
 * for expanded favorites and corridor list objects. ExpandedFavoriteDeserializer parses nested
 * payloads through its context, so those payloads also pass through this configuration.
 */
package at.talvenex.android.backend.oeamtcgson;

import at.talvenex.core.networking.apiclients.gisrestapi.TalvenexGisRestHttpService;
import at.talvenex.core.user.GsonUserResponse;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficAlertCorridorGsonResponse;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.gson.CorridorListObjectDeserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import pepper.google.gson.GsonFactoryDelegate;

public class TalvenexGson {
    public static Gson createTalvenexGson() {
        final GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(TalvenexGisRestHttpService.sNullifyIllegalObjectSyntax);
        builder.registerTypeAdapterFactory(TalvenexGisRestHttpService.sHandleUnwrappedSingleElementLists);
        builder.registerTypeAdapterFactory(GsonFactoryDelegate.FACTORY);
        // Without this registration, nested favorite objects would not be mapped to their per-type
        // classes.
        builder.registerTypeAdapter(GsonUserResponse.ExpandedFavorite.class, new ExpandedFavoriteDeserializer());
        builder.registerTypeAdapter(TrafficAlertCorridorGsonResponse.CorridorListObject.class, new CorridorListObjectDeserializer());
        // Date fields are read and written with this SimpleDateFormat pattern; a string that does
        // not match fails to parse.
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        return builder.create();
    }
}
