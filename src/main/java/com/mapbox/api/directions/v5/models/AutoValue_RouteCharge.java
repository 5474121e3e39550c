/*
 * Converts route charge values to and from JSON objects with the keys amount, currency and
 * country_code, using Gson's streaming reader and writer. The nested adapter's write method emits
 * every key, amount as a number and the two strings as values or explicit nulls. Its read method
 * accepts the keys in any order, ignores unknown ones and builds a new instance through the
 * package-private constructor. Both directions share Gson adapters that are cached lazily in the
 * adapter instance.
 */
package com.mapbox.api.directions.v5.models;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_RouteCharge extends $AutoValue_RouteCharge {

  /**
   * Hands the three values to the superclass unchanged; read passes 0.0 or null for any key the
   * JSON lacks or sets to null.
   */
  AutoValue_RouteCharge(
      final double amount,
      final String currency,
      final String countryCode) {
    super(amount, currency, countryCode);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<RouteCharge> {
    private final Gson gson;
    /**
     * Adapters are fetched from gson on first use and reused by write and read. Volatile publishes
     * the stored reference to other threads, and if two threads race, both look it up and the
     * later assignment stays.
     */
    private volatile TypeAdapter<Double> doubleAdapter;
    private volatile TypeAdapter<String> stringAdapter;

    public GsonTypeAdapter(final Gson gson) {
      this.gson = gson;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(final JsonWriter jsonWriter, final RouteCharge object) throws IOException {
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      jsonWriter.beginObject();
      jsonWriter.name("amount");
      TypeAdapter<Double> doubleAdapter = this.doubleAdapter;
      if (doubleAdapter == null) {
        doubleAdapter = this.doubleAdapter = (TypeAdapter<Double>) gson.getAdapter(Double.class);
      }
      doubleAdapter.write(jsonWriter, object.amount());
      jsonWriter.name("currency");
      // A null string is written as an explicit null instead of being omitted, so the object
      // always carries all three keys.
      if (object.currency() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<String> stringAdapter = this.stringAdapter;
        if (stringAdapter == null) {
          stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
        }
        stringAdapter.write(jsonWriter, object.currency());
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
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public RouteCharge read(final JsonReader jsonReader) throws IOException {
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      jsonReader.beginObject();
      double amount = 0.0;
      String currency = null;
      String countryCode = null;
      while (jsonReader.hasNext()) {
        String nextName = jsonReader.nextName();
        // A JSON null for any key is consumed and skipped, leaving the default: {"amount": null,
        // "currency": "EUR"} gives amount 0.0, currency EUR and countryCode null.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (nextName) {
          case "amount":
            TypeAdapter<Double> doubleAdapter = this.doubleAdapter;
            if (doubleAdapter == null) {
              doubleAdapter = this.doubleAdapter = (TypeAdapter<Double>) gson.getAdapter(Double.class);
            }
            amount = doubleAdapter.read(jsonReader);
            break;
          case "currency":
            TypeAdapter<String> stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
            }
            currency = stringAdapter.read(jsonReader);
            break;
          // The switch body is one scope, so this case reuses the stringAdapter local declared
          // under currency instead of declaring a new one.
          case "country_code":
            stringAdapter = this.stringAdapter;
            if (stringAdapter == null) {
              stringAdapter = this.stringAdapter = gson.getAdapter(String.class);
            }
            countryCode = stringAdapter.read(jsonReader);
            break;
          // Unknown keys are skipped whole, nested values included; a repeated key simply
          // overwrites the earlier value.
          default:
            jsonReader.skipValue();
        }
      }
      jsonReader.endObject();
      return new AutoValue_RouteCharge(amount, currency, countryCode);
    }
  }
}
