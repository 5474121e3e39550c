/*
 * Converts a latitude and longitude pair to and from a JSON object with the keys lat and lon. The
 * nested adapter's write always emits both numbers. Its read method accepts them in any order,
 * skips unknown keys and nulls, and builds the value through the package-private constructor. Both
 * methods share one lazily cached Double adapter.
 */
package com.mapbox.api.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RouteCorridorElement_Location extends $AutoValue_RouteCorridorElement_Location {

  AutoValue_RouteCorridorElement_Location(
      final double lat,
      final double lon) {
    super(lat, lon);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RouteCorridorElement.Location> {
    private final Gson gson;
    /**
     * Filled from gson on first use by either method; volatile makes the stored reference visible
     * to other threads, and a race only repeats the lookup.
     */
    private volatile TypeAdapter<Double> doubleAdapter;

    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(final JsonWriter jsonWriter, final RouteCorridorElement.Location object) throws IOException {
      // A null location is written as JSON null, the same token that read maps back to null.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("lat");
      TypeAdapter<Double> doubleAdapter = this.doubleAdapter;
      if (doubleAdapter == null) {
        doubleAdapter = this.doubleAdapter = (TypeAdapter<Double>) gson.getAdapter(Double.class);
      }
      doubleAdapter.write(jsonWriter, object.lat());
      jsonWriter.name("lon");
      doubleAdapter = this.doubleAdapter;
      if (doubleAdapter == null) {
        doubleAdapter = this.doubleAdapter = (TypeAdapter<Double>) gson.getAdapter(Double.class);
      }
      doubleAdapter.write(jsonWriter, object.lon());
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RouteCorridorElement.Location read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Missing or null coordinates stay 0.0, so {"lat": 52.5} yields lat 52.5 and lon 0.0; a
      // missing lon reads the same as an explicit zero.
      double lat = 0.0;
      double lon = 0.0;
      while (jsonReader.hasNext()) {
        String nextName = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (nextName) {
          case "lat":
            TypeAdapter<Double> doubleAdapter = this.doubleAdapter;
            if (doubleAdapter == null) {
              doubleAdapter = this.doubleAdapter = (TypeAdapter<Double>) gson.getAdapter(Double.class);
            }
            lat = doubleAdapter.read(jsonReader);
            break;
          case "lon":
            // Reassigns the local declared in the lat case, since the switch body shares one
            // scope.
            doubleAdapter = this.doubleAdapter;
            if (doubleAdapter == null) {
              doubleAdapter = this.doubleAdapter = (TypeAdapter<Double>) gson.getAdapter(Double.class);
            }
            lon = doubleAdapter.read(jsonReader);
            break;
          // Unknown keys are skipped along with their whole value; a repeated key keeps its last
          // value.
          default:
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      return new AutoValue_RouteCorridorElement_Location(lat, lon);
    }
  }
}
