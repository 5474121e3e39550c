/*
 * Converts a length and a country code to and from a JSON object with the keys length and
 * country_code. The nested adapter's write always emits the length as a number and the country
 * code as a string or explicit null. Its read method accepts the keys in any order, skips unknown
 * keys and nulls, and builds the value through the package-private constructor. Double and String
 * adapters are fetched lazily from gson and cached for both methods.
 */
package com.mapbox.api.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RouteVignette extends $AutoValue_RouteVignette {

  AutoValue_RouteVignette(
      final double length,
      final String countryCode) {
    super(length, countryCode);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RouteVignette> {
    private final Gson gson;
    /**
     * Caches filled on first use by either method; volatile makes a stored adapter visible to
     * other threads.
     */
    private volatile TypeAdapter<Double> doubleAdapter;
    private volatile TypeAdapter<String> stringAdapter;

    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(final JsonWriter jsonWriter, final RouteVignette object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("length");
      TypeAdapter<Double> doubleAdapter = this.doubleAdapter;
      if (doubleAdapter == null) {
        doubleAdapter = this.doubleAdapter = (TypeAdapter<Double>) gson.getAdapter(Double.class);
      }
      doubleAdapter.write(jsonWriter, object.length());
      jsonWriter.name("country_code");
      // Null country codes become explicit nulls, so both keys always appear in the output.
      if (object.countryCode() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.countryCode());
      }
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RouteVignette read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // The int literal widens to 0.0, which is the length returned when the key is missing or
      // null.
      double length = 0;
      String countryCode = null;
      while (jsonReader.hasNext()) {
        String nextName = jsonReader.nextName();
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (nextName) {
          case "length":
            TypeAdapter<Double> doubleAdapter = this.doubleAdapter;
            if (doubleAdapter == null) {
              doubleAdapter = this.doubleAdapter = (TypeAdapter<Double>) gson.getAdapter(Double.class);
            }
            length = doubleAdapter.read(jsonReader);
            break;
          case "country_code":
            // This case declares its own local because no earlier case in the switch declared
            // stringAdapter.
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
            }
            countryCode = stringAdapter.read(jsonReader);
            break;
          default:
            // Unknown keys are skipped with their whole value; a repeated key keeps the last one.
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      return new AutoValue_RouteVignette(length, countryCode);
    }
  }
}
