// Stand-in for the Mapbox Maps Android SDK (not served here): builds the layer properties the code sets.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

/**
 * Values here are plain PropertyValues, not the SDK's layout or paint kinds.
 */
public final class PropertyFactory {
  private PropertyFactory() {
  }

  public static PropertyValue<String> visibility(String value) {
    return new PropertyValue<>("visibility", value);
  }

  public static PropertyValue<String> textField(String value) {
    return new PropertyValue<>("text-field", value);
  }

  public static PropertyValue<Expression> fillColor(Expression expression) {
    return new PropertyValue<>("fill-color", expression);
  }

  public static PropertyValue<Expression> fillOpacity(Expression expression) {
    return new PropertyValue<>("fill-opacity", expression);
  }

  public static PropertyValue<Expression> lineColor(Expression expression) {
    return new PropertyValue<>("line-color", expression);
  }

  public static PropertyValue<Expression> lineWidth(Expression expression) {
    return new PropertyValue<>("line-width", expression);
  }

  public static PropertyValue<String> lineJoin(String value) {
    return new PropertyValue<>("line-join", value);
  }
}
