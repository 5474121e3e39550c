// Stand-in for the Mapbox Maps Android SDK (not served here): a map style, built from its URI.
package com.mapbox.mapboxsdk.maps;

public class Style {
  private final String uri;

  Style(String uri) {
    this.uri = uri;
  }

  public String getUri() {
    return uri;
  }

  public static class Builder {
    private String uri;

    public Builder fromUri(String uri) {
      this.uri = uri;
      return this;
    }

    public String getUri() {
      return uri;
    }
  }
}
