/*
 * Builds one corridor list entry. It reads "type" and an optional "distance_from_start", picks a
 * target class from the type, and lets the Gson context turn "value" into that class. The event,
 * delay and current types must match exactly, but the webcam type is compared ignoring case. For a
 * null or unknown type, value keeps the raw JsonElement, so callers must check type before casting
 * value.
 */
package at.talvenex.trafficinformationservices.alarm.backend.model.traffic.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficAlertCorridorGsonResponse;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEventsGsonResponse;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCamsGsonResponse;

/**
 * Reads one item of a monitored route's corridor (GET .../route-alert-configs/{id}/details): its
 * "type" tells which Gson object "value" holds (Traffic.Event, Traffic.LosDelayV2,
 * Traffic.LosCurrentV2, Traffic.Webcam). A value of another type is kept as its JSON tree.
 * Registered with the app's Gson (DependencyManager, TalvenexGson).
 */
public class CorridorListObjectDeserializer implements JsonDeserializer<TrafficAlertCorridorGsonResponse.CorridorListObject> {

    @Override
    public TrafficAlertCorridorGsonResponse.CorridorListObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Null, JSON null, arrays and primitives all produce a null entry rather than an
        // exception.
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        TrafficAlertCorridorGsonResponse.CorridorListObject listObject = new TrafficAlertCorridorGsonResponse.CorridorListObject();
        listObject.type = object.has("type") && !object.get("type").isJsonNull() ? object.get("type").getAsString() : null;
        // An absent or JSON-null distance leaves the field at its default.
        if (object.has("distance_from_start") && !object.get("distance_from_start").isJsonNull()) {
            listObject.distance_from_start = object.get("distance_from_start").getAsDouble();
        }
        JsonElement value = object.get("value");
        // A missing or JSON-null value leaves listObject.value unset. For example, an object with
        // only "type" yields an entry that has a type and no value.
        if (value != null && !value.isJsonNull()) {
            // Nested fields of value go back through the same context, so any other adapters
            // registered with that Gson apply to them too.
            Class<?> valueClass = valueClass(listObject.type);
            listObject.value = valueClass != null ? context.deserialize(value, valueClass) : value;
        }
        return listObject;
    }

    private static Class<?> valueClass(String type) {
        if (TrafficAlertCorridorGsonResponse.CorridorListObject.sObjectTypeEvent.equals(type)) {
            return TrafficEventsGsonResponse.TrafficEvent.class;
        }
        if (TrafficAlertCorridorGsonResponse.CorridorListObject.sObjectTypeLosDelay.equals(type)) {
            return TrafficAlertCorridorGsonResponse.TrafficLosDelayV2GsonObject.class;
        }
        if (TrafficAlertCorridorGsonResponse.CorridorListObject.sObjectTypeLosCurrent.equals(type)) {
            return TrafficAlertCorridorGsonResponse.TrafficLosCurrentV2GsonObject.class;
        }
        // A type that differs from the webcam constant only in letter case still maps to a webcam
        // record. A null type falls through to null here as well.
        if (TrafficAlertCorridorGsonResponse.CorridorListObject.sObjectTypeWebcam.equalsIgnoreCase(type == null ? "" : type)) {
            return TrafficWebCamsGsonResponse.TrafficWebCam.class;
        }
        return null;
    }
}
