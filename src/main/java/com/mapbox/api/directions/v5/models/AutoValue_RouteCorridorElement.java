/*
 * Converts route corridor elements to and from JSON objects with the keys category, id, name,
 * location, time, distance, shape_index and tags, mapping the snake_case keys to camelCase fields.
 * The nested adapter's write method emits every key in a fixed order. Its read method accepts them
 * in any order, drops unknown keys and null values, and passes the collected values to the
 * package-private constructor. Nested location objects and the tag map are delegated to adapters
 * that the shared Gson instance resolves; these are cached per adapter instance and reused by both
 * directions.
 */
package com.mapbox.api.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

final class AutoValue_RouteCorridorElement extends $AutoValue_RouteCorridorElement {

  /**
   * Passes all eight values to the superclass as given; read supplies null for missing strings,
   * location and tags, and 0 or 0.0 for missing numbers.
   */
  AutoValue_RouteCorridorElement(
      final String category,
      final String id,
      final String name,
      final RouteCorridorElement.Location location,
      final double time,
      final double distance,
      final int shapeIndex,
      final Map<String, String> tags) {
    super(category, id, name, location, time, distance, shapeIndex, tags);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RouteCorridorElement> {
    private final Gson gson;
    /**
     * Each cache starts null and is filled from gson the first time a field of that type is
     * written or read. Volatile makes a stored adapter visible to other threads, and a race only
     * repeats the lookup.
     */
    private volatile TypeAdapter<String> stringAdapter;
    private volatile TypeAdapter<RouteCorridorElement.Location> locationAdapter;
    private volatile TypeAdapter<Double> doubleAdapter;
    private volatile TypeAdapter<Integer> intAdapter;
    private volatile TypeAdapter<Map<String, String>> mapStringStringAdapter;

    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    @Override
    @SuppressWarnings("unchecked") // Unavoidable unchecked cast for Gson's Type erasure
    public void write(final JsonWriter jsonWriter, final RouteCorridorElement object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("category");
      // Nullable fields are written as an explicit null rather than omitted, so every output
      // object carries all eight keys.
      if (object.category() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.category());
      }
      jsonWriter.name("id");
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
      jsonWriter.name("location");
      // The location key takes its value from rawLocation(), and whatever Location adapter gson
      // resolves writes the nested object.
      if (object.rawLocation() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<RouteCorridorElement.Location> locationAdapter = this.locationAdapter;
        if (locationAdapter == null) {
          locationAdapter = this.locationAdapter = (TypeAdapter<RouteCorridorElement.Location>) gson.getAdapter(RouteCorridorElement.Location.class);
        }
        locationAdapter.write(jsonWriter, object.rawLocation());
      }
      jsonWriter.name("time");
      // time, distance and shape_index are primitives, so they are always written as numbers; time
      // and distance share one Double adapter.
      TypeAdapter<Double> doubleAdapter = this.doubleAdapter;
      if (doubleAdapter == null) {
        doubleAdapter = this.doubleAdapter = (TypeAdapter<Double>) gson.getAdapter(Double.class);
      }
      doubleAdapter.write(jsonWriter, object.time());
      jsonWriter.name("distance");
      doubleAdapter = this.doubleAdapter;
      if (doubleAdapter == null) {
        doubleAdapter = this.doubleAdapter = (TypeAdapter<Double>) gson.getAdapter(Double.class);
      }
      doubleAdapter.write(jsonWriter, object.distance());
      jsonWriter.name("shape_index");
      TypeAdapter<Integer> intAdapter = this.intAdapter;
      if (intAdapter == null) {
        intAdapter = this.intAdapter = gson.getAdapter(Integer.class);
      }
      intAdapter.write(jsonWriter, object.shapeIndex());
      jsonWriter.name("tags");
      if (object.tags() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Map<String, String>> mapStringStringAdapter = this.mapStringStringAdapter;
        if (mapStringStringAdapter == null) {
          // A class literal cannot carry type arguments, so a parameterized TypeToken asks gson
          // for a Map<String, String> adapter, and the result needs the unchecked cast.
          mapStringStringAdapter = this.mapStringStringAdapter = (TypeAdapter<Map<String, String>>) gson.getAdapter(TypeToken.getParameterized(Map.class, String.class, String.class));
        }
        mapStringStringAdapter.write(jsonWriter, object.tags());
      }
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked") // Unavoidable unchecked cast for Gson's Type erasure
    public RouteCorridorElement read(final JsonReader jsonReader) throws IOException {
      // A top-level JSON null yields a null element after consuming the token, so the reader stays
      // positioned after it.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      // Defaults stand for keys that are absent or null: an input of {"name": "A"} yields name A,
      // time and distance 0.0, shapeIndex 0 and null for the rest.
      String category = null;
      String id = null;
      String name = null;
      RouteCorridorElement.Location location = null;
      double time = 0.0;
      double distance = 0.0;
      int shapeIndex = 0;
      Map<String, String> tags = null;
      while (jsonReader.hasNext()) {
        String nextName = jsonReader.nextName();
        // A null value is consumed before continuing so the reader moves on to the next name; the
        // field keeps its default.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (nextName) {
          case "category":
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
            }
            category = stringAdapter.read(jsonReader);
            break;
          case "id":
            // The stringAdapter local declared in the category case is in scope here because the
            // whole switch body is one block, so it is reassigned rather than redeclared.
            stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
            }
            id = stringAdapter.read(jsonReader);
            break;
          case "name":
            stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
            }
            name = stringAdapter.read(jsonReader);
            break;
          case "location":
            TypeAdapter<RouteCorridorElement.Location> locationAdapter = this.locationAdapter;
            if (locationAdapter == null) {
              locationAdapter = this.locationAdapter = (TypeAdapter<RouteCorridorElement.Location>) gson.getAdapter(RouteCorridorElement.Location.class);
            }
            location = locationAdapter.read(jsonReader);
            break;
          case "time":
            TypeAdapter<Double> doubleAdapter = this.doubleAdapter;
            if (doubleAdapter == null) {
              doubleAdapter = this.doubleAdapter = (TypeAdapter<Double>) gson.getAdapter(Double.class);
            }
            time = doubleAdapter.read(jsonReader);
            break;
          case "distance":
            doubleAdapter = this.doubleAdapter;
            if (doubleAdapter == null) {
              doubleAdapter = this.doubleAdapter = (TypeAdapter<Double>) gson.getAdapter(Double.class);
            }
            distance = doubleAdapter.read(jsonReader);
            break;
          case "shape_index":
            TypeAdapter<Integer> intAdapter = this.intAdapter;
            if (intAdapter == null) {
              intAdapter = this.intAdapter = gson.getAdapter(Integer.class);
            }
            shapeIndex = intAdapter.read(jsonReader);
            break;
          case "tags":
            // A separately named local holds the map adapter; it fills the same cache field that
            // write uses.
            TypeAdapter<Map<String, String>> tagsAdap = this.mapStringStringAdapter;
            if (tagsAdap == null) {
              tagsAdap = this.mapStringStringAdapter = (TypeAdapter<Map<String, String>>) gson.getAdapter(TypeToken.getParameterized(Map.class, String.class, String.class));
            }
            tags = tagsAdap.read(jsonReader);
            break;
          // Unrecognized keys have their whole value skipped, including nested arrays or objects;
          // a key given twice keeps its last value.
          default:
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      return new AutoValue_RouteCorridorElement(category, id, name, location, time, distance, shapeIndex, tags);
    }
  }
}
