// Stand-in for the forked Mapbox Navigation SDK (not served here): formats a remaining time as hours and minutes.
package com.mapbox.services.android.navigation.v5.utils.time;

import android.content.Context;
import android.text.SpannableStringBuilder;

public final class TimeFormatter {
  private TimeFormatter() {
  }

  public static SpannableStringBuilder formatTimeRemaining(Context context, double routeDuration) {
    long minutes = Math.max(1, Math.round(routeDuration / 60.0));
    long hours = minutes / 60;
    SpannableStringBuilder text = new SpannableStringBuilder();
    if (hours > 0) text.append(String.valueOf(hours)).append(" h ");
    text.append(String.valueOf(minutes % 60)).append(" min");
    return text;
  }
}
