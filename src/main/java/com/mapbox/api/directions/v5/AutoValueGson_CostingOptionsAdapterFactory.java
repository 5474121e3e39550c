// The generated Gson factory behind CostingOptionsAdapterFactory: gives CostingOptions its adapter.
package com.mapbox.api.directions.v5;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

final class AutoValueGson_CostingOptionsAdapterFactory extends CostingOptionsAdapterFactory {
  @Override
  @SuppressWarnings("unchecked")
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // Gson asks this factory for each type it needs. The CostingOptions adapter serves that class
    // and any subclass, and null for any other type lets Gson try its next factory.
    if (CostingOptions.class.isAssignableFrom(type.getRawType())) {
      return (TypeAdapter<T>) CostingOptions.typeAdapter(gson);
    }
    return null;
  }
}
