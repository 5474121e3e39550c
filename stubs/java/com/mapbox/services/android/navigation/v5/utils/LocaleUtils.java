// Stand-in for the forked Mapbox Navigation SDK (not served here): unit and language defaults.
package com.mapbox.services.android.navigation.v5.utils;

import android.content.Context;
import java.util.Locale;

public class LocaleUtils {
  public String retrieveNonNullUnitType(Context context, String unitType) {
    if (unitType != null) return unitType;
    String country = Locale.getDefault().getCountry();
    return "US".equals(country) || "GB".equals(country) || "LR".equals(country) || "MM".equals(country) ? "imperial" : "metric";
  }

  public String getNonEmptyLanguage(Context context, String language) {
    return language != null && !language.isEmpty() ? language : Locale.getDefault().getLanguage();
  }
}
