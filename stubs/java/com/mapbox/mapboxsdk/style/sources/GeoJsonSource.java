// Stand-in for the Mapbox Maps Android SDK (not served here): a GeoJSON source; keeps its features and options. Nothing is
// clustered here, so no cluster has an expansion zoom.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import java.util.ArrayList;
import java.util.List;

public class GeoJsonSource extends Source {
  private final GeoJsonOptions options;
  private FeatureCollection featureCollection = FeatureCollection.fromFeatures(new ArrayList<Feature>());

  public GeoJsonSource(String id, FeatureCollection features, GeoJsonOptions options) {
    super(id);
    this.options = options != null ? options : new GeoJsonOptions();
    setGeoJson(features);
  }

  public GeoJsonSource(String id) {
    this(id, null, null);
  }

  public void setGeoJson(FeatureCollection features) {
    if (features != null) {
      featureCollection = features;
    }
  }

  public FeatureCollection getFeatureCollection() {
    return featureCollection;
  }

  public List<Feature> getFeatures() {
    List<Feature> features = featureCollection.features();
    return features != null ? features : new ArrayList<Feature>();
  }

  public GeoJsonOptions getOptions() {
    return options;
  }

  public Double getClusterExpansionZoom(Feature cluster) {
    return null;
  }
}
