/*
 * Converts a pair of strings, id and name, to and from a JSON object with the same key names. The
 * nested adapter's write always emits both keys, using explicit nulls for missing values. Its read
 * method accepts them in any order, skips unknown keys and nulls, and builds the value through the
 * package-private constructor. One String adapter, fetched lazily from gson, serves both methods.
 */
package com.mapbox.api.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RoutePoly extends $AutoValue_RoutePoly {

  AutoValue_RoutePoly(
      final String id,
      final String name) {
    super(id, name);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RoutePoly> {
    private final Gson gson;
    /**
     * Starts null and is filled on first use; volatile lets another thread see the stored adapter,
     * and a race only repeats the lookup.
     */
    private volatile TypeAdapter<String> stringAdapter;

    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(final JsonWriter jsonWriter, final RoutePoly object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("id");
      // A null id is written as an explicit null, so the output keeps both keys: a value with only
      // id x becomes {"id":"x","name":null}.
      if (object.id() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.id());
      }
      jsonWriter.name("name");
      if (object.name() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.name());
      }
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RoutePoly read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      String id = null;
      String name = null;
      while (jsonReader.hasNext()) {
        String nextName = jsonReader.nextName();
        // A null value is consumed and ignored, so {"id": null} leaves id null, the same result as
        // omitting the key.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (nextName) {
          case "id":
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
            }
            id = stringAdapter.read(jsonReader);
            break;
          case "name":
            // Reuses the local declared in the id case, which stays in scope across the switch
            // body.
            stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
            }
            name = stringAdapter.read(jsonReader);
            break;
          default:
            // Unknown keys are skipped whole; if a key repeats, the last value wins.
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      return new AutoValue_RoutePoly(id, name);
    }
  }
}
