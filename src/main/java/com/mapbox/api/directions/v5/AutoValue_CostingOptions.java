/*
 * Holds the concrete CostingOptions value and a Gson TypeAdapter that turns it into a JSON object
 * with snake_case keys and back. The constructor hands all sixteen values straight to the
 * $AutoValue_CostingOptions superclass. write visits the fields in a fixed order and emits a name
 * plus either JSON null or the value. read accepts the keys in any order, collects them into
 * locals that stay null when a key is missing or null, and then calls the constructor. Both
 * directions share four lazily cached delegate adapters taken from the supplied Gson, one per
 * value type, so lookups normally happen only on first use.
 */
package com.mapbox.api.directions.v5;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * The concrete subclass that read instantiates; it adds no state or behaviour beyond passing its
 * arguments to the superclass.
 */
final class AutoValue_CostingOptions extends $AutoValue_CostingOptions {

  /**
   * Parameter order is positional and must match both the superclass constructor and the call at
   * the end of read, since several neighbouring parameters share a type and a swap would still
   * compile.
   */
  AutoValue_CostingOptions(
    Double weight,
    Double height,
    Double width,
    Double length,
    Integer maxSpeed,
    Double speedFactor,
    Boolean motorhome,
    Boolean trailer,
    Boolean avoidMotorways,
    Boolean avoidFerry,
    List<String> avoidTollCountries,
    Boolean avoidTolls,
    List<String> avoidVignetteCountries,
    Boolean avoidVignettes,
    List<String> avoidCountries,
    Double maxTunnelLength) {
    super(weight, height, width, length, maxSpeed, speedFactor, motorhome, trailer, avoidMotorways,
      avoidFerry, avoidTollCountries, avoidTolls, avoidVignetteCountries, avoidVignettes, avoidCountries,
      maxTunnelLength);
  }

  /**
   * CostingOptions.typeAdapter returns a new instance bound to the caller's Gson, so each Gson
   * that uses it gets its own adapter caches.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<CostingOptions> {
    /**
     * Source of the delegate adapters, so registered factories and settings of this Gson decide
     * how each Double, Integer, Boolean and List<String> is encoded.
     */
    private final Gson gson;
    /**
     * Shared by every Double field (weight, height, width, length, speed_factor,
     * max_tunnel_length); volatile so an adapter stored by one thread is seen by others, and a
     * race only means two lookups on the same Gson.
     */
    private volatile TypeAdapter<Double> doubleAdapter;
    /**
     * Used only for max_speed, the one Integer field.
     */
    private volatile TypeAdapter<Integer> integerAdapter;
    /**
     * Shared by the six Boolean fields, from motorhome through avoid_vignettes.
     */
    private volatile TypeAdapter<Boolean> booleanAdapter;
    /**
     * Shared by the three country list fields; filled from a parameterized List<String> token so
     * elements are read as strings.
     */
    private volatile TypeAdapter<List<String>> listStringAdapter;

    /**
     * Only stores the Gson; no adapter is looked up until write or read first needs one.
     */
    public GsonTypeAdapter(Gson gson) {
      this.gson = gson;
    }

    @Override
    public void write(JsonWriter jsonWriter, CostingOptions object) throws IOException {
      // A null CostingOptions becomes a JSON null literal rather than an empty object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Names are written for every field, but with Gson's default settings a name followed by
      // nullValue is dropped, so a value holding only weight 3.5 serializes as {"weight":3.5}.
      jsonWriter.beginObject();
      jsonWriter.name("weight");
      if (object.weight() == null) {
        jsonWriter.nullValue();
      } else {
        // Read the volatile field once into a local, fetch from Gson on a miss, then publish it;
        // using the local afterwards avoids a second volatile read.
        TypeAdapter<Double> t_weight = this.doubleAdapter;
        if (t_weight == null) {
          t_weight = gson.getAdapter(Double.class);
          this.doubleAdapter = t_weight;
        }
        t_weight.write(jsonWriter, object.weight());
      }
      jsonWriter.name("height");
      if (object.height() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Double> t_height = this.doubleAdapter;
        if (t_height == null) {
          t_height = gson.getAdapter(Double.class);
          this.doubleAdapter = t_height;
        }
        t_height.write(jsonWriter, object.height());
      }
      jsonWriter.name("width");
      if (object.width() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Double> t_width = this.doubleAdapter;
        if (t_width == null) {
          t_width = gson.getAdapter(Double.class);
          this.doubleAdapter = t_width;
        }
        t_width.write(jsonWriter, object.width());
      }
      jsonWriter.name("length");
      if (object.length() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Double> t_length = this.doubleAdapter;
        if (t_length == null) {
          t_length = gson.getAdapter(Double.class);
          this.doubleAdapter = t_length;
        }
        t_length.write(jsonWriter, object.length());
      }
      // The JSON key differs from the accessor name; these strings must match the case labels in
      // read or a round trip loses the field.
      jsonWriter.name("max_speed");
      if (object.maxSpeed() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Integer> t_maxSpeed = this.integerAdapter;
        if (t_maxSpeed == null) {
          t_maxSpeed = gson.getAdapter(Integer.class);
          this.integerAdapter = t_maxSpeed;
        }
        t_maxSpeed.write(jsonWriter, object.maxSpeed());
      }
      jsonWriter.name("speed_factor");
      if (object.speedFactor() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Double> t_speedFactor = this.doubleAdapter;
        if (t_speedFactor == null) {
          t_speedFactor = gson.getAdapter(Double.class);
          this.doubleAdapter = t_speedFactor;
        }
        t_speedFactor.write(jsonWriter, object.speedFactor());
      }
      jsonWriter.name("motorhome");
      if (object.motorhome() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Boolean> t_motorhome = this.booleanAdapter;
        if (t_motorhome == null) {
          t_motorhome = gson.getAdapter(Boolean.class);
          this.booleanAdapter = t_motorhome;
        }
        t_motorhome.write(jsonWriter, object.motorhome());
      }
      jsonWriter.name("trailer");
      if (object.trailer() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Boolean> t_trailer = this.booleanAdapter;
        if (t_trailer == null) {
          t_trailer = gson.getAdapter(Boolean.class);
          this.booleanAdapter = t_trailer;
        }
        t_trailer.write(jsonWriter, object.trailer());
      }
      jsonWriter.name("avoid_motorways");
      if (object.avoidMotorways() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Boolean> t_avoidMotorways = this.booleanAdapter;
        if (t_avoidMotorways == null) {
          t_avoidMotorways = gson.getAdapter(Boolean.class);
          this.booleanAdapter = t_avoidMotorways;
        }
        t_avoidMotorways.write(jsonWriter, object.avoidMotorways());
      }
      jsonWriter.name("avoid_ferry");
      if (object.avoidFerry() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Boolean> t_avoidFerry = this.booleanAdapter;
        if (t_avoidFerry == null) {
          t_avoidFerry = gson.getAdapter(Boolean.class);
          this.booleanAdapter = t_avoidFerry;
        }
        t_avoidFerry.write(jsonWriter, object.avoidFerry());
      }
      jsonWriter.name("avoid_toll_countries");
      if (object.avoidTollCountries() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<String>> t_avoidTollCountries = this.listStringAdapter;
        if (t_avoidTollCountries == null) {
          // The cast is unchecked because getParameterized yields a TypeToken of unknown type; the
          // List and String arguments guarantee the adapter really handles List<String>.
          t_avoidTollCountries = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
          this.listStringAdapter = t_avoidTollCountries;
        }
        t_avoidTollCountries.write(jsonWriter, object.avoidTollCountries());
      }
      jsonWriter.name("avoid_tolls");
      if (object.avoidTolls() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Boolean> t_avoidTolls = this.booleanAdapter;
        if (t_avoidTolls == null) {
          t_avoidTolls = gson.getAdapter(Boolean.class);
          this.booleanAdapter = t_avoidTolls;
        }
        t_avoidTolls.write(jsonWriter, object.avoidTolls());
      }
      jsonWriter.name("avoid_vignette_countries");
      if (object.avoidVignetteCountries() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<String>> t_avoidVignetteCountries = this.listStringAdapter;
        if (t_avoidVignetteCountries == null) {
          t_avoidVignetteCountries = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
          this.listStringAdapter = t_avoidVignetteCountries;
        }
        t_avoidVignetteCountries.write(jsonWriter, object.avoidVignetteCountries());
      }
      jsonWriter.name("avoid_vignettes");
      if (object.avoidVignettes() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Boolean> t_avoidVignettes = this.booleanAdapter;
        if (t_avoidVignettes == null) {
          t_avoidVignettes = gson.getAdapter(Boolean.class);
          this.booleanAdapter = t_avoidVignettes;
        }
        t_avoidVignettes.write(jsonWriter, object.avoidVignettes());
      }
      jsonWriter.name("avoid_countries");
      if (object.avoidCountries() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<List<String>> t_avoidCountries = this.listStringAdapter;
        if (t_avoidCountries == null) {
          t_avoidCountries = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
          this.listStringAdapter = t_avoidCountries;
        }
        t_avoidCountries.write(jsonWriter, object.avoidCountries());
      }
      // Written last, so any edit to the field order changes only the order of keys in the output
      // and not how read parses them.
      jsonWriter.name("max_tunnel_length");
      if (object.maxTunnelLength() == null) {
        jsonWriter.nullValue();
      } else {
        TypeAdapter<Double> t_maxTunnelLength = this.doubleAdapter;
        if (t_maxTunnelLength == null) {
          t_maxTunnelLength = gson.getAdapter(Double.class);
          this.doubleAdapter = t_maxTunnelLength;
        }
        t_maxTunnelLength.write(jsonWriter, object.maxTunnelLength());
      }
      // Closes the object opened above; every path through the field blocks reaches here, as none
      // returns early.
      jsonWriter.endObject();
    }

    @Override
    public CostingOptions read(JsonReader jsonReader) throws IOException {
      // Mirrors write: a JSON null yields a null CostingOptions, and the token is consumed so the
      // caller's reader stays positioned correctly.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      // JsonReader throws IllegalStateException here if the value is anything other than an object
      // or null, such as a bare number or an array.
      jsonReader.beginObject();
      // Every local starts null, so a key absent from the input produces a null property, the same
      // as an explicit JSON null.
      Double weight = null;
      Double height = null;
      Double width = null;
      Double length = null;
      Integer maxSpeed = null;
      Double speedFactor = null;
      Boolean motorhome = null;
      Boolean trailer = null;
      Boolean avoidMotorways = null;
      Boolean avoidFerry = null;
      List<String> avoidTollCountries = null;
      Boolean avoidTolls = null;
      List<String> avoidVignetteCountries = null;
      Boolean avoidVignettes = null;
      List<String> avoidCountries = null;
      Double maxTunnelLength = null;
      // Keys may come in any order; if one repeats, the later value overwrites the earlier one.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // An explicit null is consumed and skipped before dispatch, so the delegate adapters below
        // only ever see real values.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        // Matching is exact and case-sensitive, so a camelCase key such as "maxSpeed" falls to the
        // default branch and leaves maxSpeed null.
        switch (_name) {
          case "weight": {
            TypeAdapter<Double> t_weight = this.doubleAdapter;
            if (t_weight == null) {
              t_weight = gson.getAdapter(Double.class);
              this.doubleAdapter = t_weight;
            }
            weight = t_weight.read(jsonReader);
            break;
          }
          case "height": {
            TypeAdapter<Double> t_height = this.doubleAdapter;
            if (t_height == null) {
              t_height = gson.getAdapter(Double.class);
              this.doubleAdapter = t_height;
            }
            height = t_height.read(jsonReader);
            break;
          }
          case "width": {
            TypeAdapter<Double> t_width = this.doubleAdapter;
            if (t_width == null) {
              t_width = gson.getAdapter(Double.class);
              this.doubleAdapter = t_width;
            }
            width = t_width.read(jsonReader);
            break;
          }
          case "length": {
            TypeAdapter<Double> t_length = this.doubleAdapter;
            if (t_length == null) {
              t_length = gson.getAdapter(Double.class);
              this.doubleAdapter = t_length;
            }
            length = t_length.read(jsonReader);
            break;
          }
          // Gson's Integer adapter reads a whole number; a value such as 55.5 makes it throw
          // JsonSyntaxException, which aborts the whole read.
          case "max_speed": {
            TypeAdapter<Integer> t_maxSpeed = this.integerAdapter;
            if (t_maxSpeed == null) {
              t_maxSpeed = gson.getAdapter(Integer.class);
              this.integerAdapter = t_maxSpeed;
            }
            maxSpeed = t_maxSpeed.read(jsonReader);
            break;
          }
          case "speed_factor": {
            TypeAdapter<Double> t_speedFactor = this.doubleAdapter;
            if (t_speedFactor == null) {
              t_speedFactor = gson.getAdapter(Double.class);
              this.doubleAdapter = t_speedFactor;
            }
            speedFactor = t_speedFactor.read(jsonReader);
            break;
          }
          case "motorhome": {
            TypeAdapter<Boolean> t_motorhome = this.booleanAdapter;
            if (t_motorhome == null) {
              t_motorhome = gson.getAdapter(Boolean.class);
              this.booleanAdapter = t_motorhome;
            }
            motorhome = t_motorhome.read(jsonReader);
            break;
          }
          case "trailer": {
            TypeAdapter<Boolean> t_trailer = this.booleanAdapter;
            if (t_trailer == null) {
              t_trailer = gson.getAdapter(Boolean.class);
              this.booleanAdapter = t_trailer;
            }
            trailer = t_trailer.read(jsonReader);
            break;
          }
          case "avoid_motorways": {
            TypeAdapter<Boolean> t_avoidMotorways = this.booleanAdapter;
            if (t_avoidMotorways == null) {
              t_avoidMotorways = gson.getAdapter(Boolean.class);
              this.booleanAdapter = t_avoidMotorways;
            }
            avoidMotorways = t_avoidMotorways.read(jsonReader);
            break;
          }
          case "avoid_ferry": {
            TypeAdapter<Boolean> t_avoidFerry = this.booleanAdapter;
            if (t_avoidFerry == null) {
              t_avoidFerry = gson.getAdapter(Boolean.class);
              this.booleanAdapter = t_avoidFerry;
            }
            avoidFerry = t_avoidFerry.read(jsonReader);
            break;
          }
          // Expects a JSON array of strings, for example ["CH","AT"]; a single bare string instead
          // of an array makes the list adapter throw.
          case "avoid_toll_countries": {
            TypeAdapter<List<String>> t_avoidTollCountries = this.listStringAdapter;
            if (t_avoidTollCountries == null) {
              t_avoidTollCountries = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
              this.listStringAdapter = t_avoidTollCountries;
            }
            avoidTollCountries = t_avoidTollCountries.read(jsonReader);
            break;
          }
          case "avoid_tolls": {
            TypeAdapter<Boolean> t_avoidTolls = this.booleanAdapter;
            if (t_avoidTolls == null) {
              t_avoidTolls = gson.getAdapter(Boolean.class);
              this.booleanAdapter = t_avoidTolls;
            }
            avoidTolls = t_avoidTolls.read(jsonReader);
            break;
          }
          case "avoid_vignette_countries": {
            TypeAdapter<List<String>> t_avoidVignetteCountries = this.listStringAdapter;
            if (t_avoidVignetteCountries == null) {
              t_avoidVignetteCountries = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
              this.listStringAdapter = t_avoidVignetteCountries;
            }
            avoidVignetteCountries = t_avoidVignetteCountries.read(jsonReader);
            break;
          }
          case "avoid_vignettes": {
            TypeAdapter<Boolean> t_avoidVignettes = this.booleanAdapter;
            if (t_avoidVignettes == null) {
              t_avoidVignettes = gson.getAdapter(Boolean.class);
              this.booleanAdapter = t_avoidVignettes;
            }
            avoidVignettes = t_avoidVignettes.read(jsonReader);
            break;
          }
          case "avoid_countries": {
            TypeAdapter<List<String>> t_avoidCountries = this.listStringAdapter;
            if (t_avoidCountries == null) {
              t_avoidCountries = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
              this.listStringAdapter = t_avoidCountries;
            }
            avoidCountries = t_avoidCountries.read(jsonReader);
            break;
          }
          case "max_tunnel_length": {
            TypeAdapter<Double> t_maxTunnelLength = this.doubleAdapter;
            if (t_maxTunnelLength == null) {
              t_maxTunnelLength = gson.getAdapter(Double.class);
              this.doubleAdapter = t_maxTunnelLength;
            }
            maxTunnelLength = t_maxTunnelLength.read(jsonReader);
            break;
          }
          // Unknown keys are skipped along with any nested objects or arrays they hold, so newer
          // or extra fields do not break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace after the loop has used up every name and value in the object.
      jsonReader.endObject();
      // Arguments are passed positionally in the constructor's order; all sixteen must be listed
      // in that order.
      return new AutoValue_CostingOptions(
          weight,
          height,
          width,
          length,
          maxSpeed,
          speedFactor,
          motorhome,
          trailer,
          avoidMotorways,
          avoidFerry,
          avoidTollCountries,
          avoidTolls,
          avoidVignetteCountries,
          avoidVignettes,
          avoidCountries,
          maxTunnelLength);
    }
  }

}
