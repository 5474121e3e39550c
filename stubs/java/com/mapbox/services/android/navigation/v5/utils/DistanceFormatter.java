// Stand-in for the forked Mapbox Navigation SDK (not served here): formats a distance: metres rounded to the increment below
// 1 km, else kilometres (one decimal below 10 km); imperial gives feet and miles.
package com.mapbox.services.android.navigation.v5.utils;

import android.content.Context;
import android.text.SpannableString;
import java.text.NumberFormat;
import java.util.Locale;

public class DistanceFormatter {
  private final NumberFormat numberFormat;
  private final boolean metric;
  private final int roundingIncrement;

  public DistanceFormatter(Context context, String language, String unitType, int roundingIncrement) {
    this.numberFormat = NumberFormat.getNumberInstance(new Locale(language != null ? language : "de"));
    this.metric = !"imperial".equals(unitType);
    this.roundingIncrement = roundingIncrement;
  }

  public SpannableString formatDistance(double distance) {
    double small = metric ? distance : distance * 3.28084;
    double large = metric ? distance / 1000.0 : distance / 1609.344;
    String text;
    if ((metric && distance < 1000) || (!metric && large < 0.1)) {
      long rounded = Math.max(roundingIncrement, Math.round(small / roundingIncrement) * roundingIncrement);
      text = numberFormat.format(rounded) + (metric ? " m" : " ft");
    } else {
      numberFormat.setMaximumFractionDigits(large < 10 ? 1 : 0);
      text = numberFormat.format(large) + (metric ? " km" : " mi");
    }
    return new SpannableString(text);
  }
}
