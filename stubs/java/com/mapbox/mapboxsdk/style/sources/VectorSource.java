// Stand-in for the Mapbox Maps Android SDK (not served here): a vector tile source with its URL.
package com.mapbox.mapboxsdk.style.sources;

public class VectorSource extends Source {
  private final String url;

  public VectorSource(String id, String url) {
    super(id);
    this.url = url;
  }

  public String getUrl() {
    return url;
  }
}
