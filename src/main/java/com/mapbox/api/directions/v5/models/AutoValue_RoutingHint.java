/*
 * Converts routing hints to and from JSON objects with the keys hint, street_names, country_code
 * and section_toll, the last three mapped to camelCase fields. The nested adapter's write emits
 * every key, using explicit nulls for null fields. Its read method accepts keys in any order,
 * skips unknown keys and null values, and passes what it found to the package-private constructor.
 * The street name list goes through a List<String> adapter obtained from gson by parameterized
 * type, and all adapters are cached lazily for both directions.
 */
package com.mapbox.api.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

final class AutoValue_RoutingHint extends $AutoValue_RoutingHint {

  /**
   * Passes the four values to the superclass unchanged; read supplies null for any key that was
   * missing or null.
   */
  AutoValue_RoutingHint(
      final String hint,
      final List<String> streetNames,
      final String countryCode,
      final String sectionToll) {
    super(hint, streetNames, countryCode, sectionToll);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RoutingHint> {
    private final Gson gson;
    private volatile TypeAdapter<String> stringAdapter;
    /**
     * Both caches start null and are filled on first use; volatile publishes a stored adapter to
     * other threads, and a race only repeats the lookup.
     */
    private volatile TypeAdapter<List<String>> listStringAdapter;

    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    @Override
    @SuppressWarnings("unchecked") // Unavoidable unchecked cast for Gson's Type erasure
    public void write(final JsonWriter jsonWriter, final RoutingHint object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("hint");
      // Every field here is a reference, so each may be written as an explicit null, and the
      // output always has all four keys.
      if (object.hint() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.hint());
      }
      jsonWriter.name("street_names");
      if (object.streetNames() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<String>> listStringAdapter = this.listStringAdapter;
        if (listStringAdapter == null) {
          // List<String>.class cannot be written, so a parameterized TypeToken requests the
          // element-typed adapter, and the result is cast unchecked.
          listStringAdapter = this.listStringAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
        }
        listStringAdapter.write(jsonWriter, object.streetNames());
      }
      jsonWriter.name("country_code");
      if (object.countryCode() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.countryCode());
      }
      jsonWriter.name("section_toll");
      if (object.sectionToll() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.sectionToll());
      }
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked") // Unavoidable unchecked cast for Gson's Type erasure
    public RoutingHint read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // All four start null, so an input of {"hint": "h"} yields hint h and null for the street
      // names, country code and section toll.
      String hint = null;
      List<String> streetNames = null;
      String countryCode = null;
      String sectionToll = null;
      while (jsonReader.hasNext()) {
        String nextName = jsonReader.nextName();
        // A null value is consumed and skipped, leaving the field null; an empty array instead
        // yields an empty list.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (nextName) {
          case "hint":
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
            }
            hint = stringAdapter.read(jsonReader);
            break;
          case "street_names":
            // A separate local name holds the list adapter; it fills the same cache field that
            // write uses.
            TypeAdapter<List<String>> listStringAdap = this.listStringAdapter;
            if (listStringAdap == null) {
              listStringAdap = this.listStringAdapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
            }
            streetNames = listStringAdap.read(jsonReader);
            break;
          case "country_code":
            // Reuses the stringAdapter local declared in the hint case, which the single switch
            // scope keeps visible.
            stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
            }
            countryCode = stringAdapter.read(jsonReader);
            break;
          case "section_toll":
            stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
            }
            sectionToll = stringAdapter.read(jsonReader);
            break;
          // Unknown keys are skipped with their whole value; a repeated key keeps its last value.
          default:
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      return new AutoValue_RoutingHint(hint, streetNames, countryCode, sectionToll);
    }
  }
}
