// Stand-in for the directions models of the forked mapbox-java (mapbox-sdk-services lacks the fork's members): the Gson factory for the models that have hand-written adapters; the other models are read by
// Gson from their fields.
package com.mapbox.api.directions.v5;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.mapbox.api.directions.v5.models.RouteCharge;
import com.mapbox.api.directions.v5.models.RouteCorridorElement;
import com.mapbox.api.directions.v5.models.RoutePoly;
import com.mapbox.api.directions.v5.models.RouteVignette;
import com.mapbox.api.directions.v5.models.RoutingHint;

public abstract class DirectionsAdapterFactory implements TypeAdapterFactory {
  public static TypeAdapterFactory create() {
    return new TypeAdapterFactory() {
      @Override
      @SuppressWarnings("unchecked")
      public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        if (RouteCharge.class.isAssignableFrom(raw)) return (TypeAdapter<T>) RouteCharge.typeAdapter(gson);
        if (RouteCorridorElement.Location.class.isAssignableFrom(raw)) return (TypeAdapter<T>) RouteCorridorElement.Location.typeAdapter(gson);
        if (RouteCorridorElement.class.isAssignableFrom(raw)) return (TypeAdapter<T>) RouteCorridorElement.typeAdapter(gson);
        if (RoutePoly.class.isAssignableFrom(raw)) return (TypeAdapter<T>) RoutePoly.typeAdapter(gson);
        if (RouteVignette.class.isAssignableFrom(raw)) return (TypeAdapter<T>) RouteVignette.typeAdapter(gson);
        if (RoutingHint.class.isAssignableFrom(raw)) return (TypeAdapter<T>) RoutingHint.typeAdapter(gson);
        if (CostingOptions.class.isAssignableFrom(raw)) return (TypeAdapter<T>) CostingOptions.typeAdapter(gson);
        return null;
      }
    };
  }

  /** The Gson the models are read and written with. */
  public static Gson gson() {
    return new com.google.gson.GsonBuilder()
        .registerTypeAdapterFactory(create())
        .registerTypeAdapter(com.mapbox.geojson.Point.class, new com.mapbox.geojson.PointAsCoordinatesTypeAdapter())
        .create();
  }
}
