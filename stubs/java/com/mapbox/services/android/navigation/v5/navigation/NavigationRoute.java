// Stand-in for the forked Mapbox Navigation SDK (not served here): builds the directions request and sends it
// with Retrofit to the routing service at the given base URL:
// GET {baseUrl}/directions/v5/{user}/{profile}/{lon,lat;lon,lat...}?access_token=..&geometries=polyline6&...
package com.mapbox.services.android.navigation.v5.navigation;

import android.content.Context;
import com.mapbox.api.directions.v5.CostingOptions;
import com.mapbox.api.directions.v5.DirectionsAdapterFactory;
import com.mapbox.api.directions.v5.models.DirectionsResponse;
import com.mapbox.geojson.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public final class NavigationRoute {

  interface DirectionsService {
    @GET("directions/v5/{user}/{profile}/{coordinates}")
    Call<DirectionsResponse> getCall(
        @Path("user") String user,
        @Path("profile") String profile,
        @Path(value = "coordinates", encoded = true) String coordinates,
        @QueryMap Map<String, String> query);
  }

  private final Call<DirectionsResponse> call;

  private NavigationRoute(Call<DirectionsResponse> call) {
    this.call = call;
  }

  /**
   * The context is ignored here, while the Mapbox SDK's builder(Context) uses it to set the
   * language and voice units by default, so this stub sends neither unless language and voiceUnits
   * are called.
   */
  public static Builder builder(Context context) {
    return new Builder();
  }

  public void getRoute(Callback<DirectionsResponse> callback) {
    call.enqueue(callback);
  }

  public void cancelCall() {
    call.cancel();
  }

  /** The request as it is sent. */
  public Call<DirectionsResponse> getCall() {
    return call;
  }

  public static final class Builder {
    private String baseUrl;
    private String user = "mapbox";
    private String profile = "driving";
    private Point origin;
    private Point destination;
    private final List<Point> waypoints = new ArrayList<>();
    private final List<String> corridorCategories = new ArrayList<>();
    private final List<String> waypointTypes = new ArrayList<>();
    private double[] radiuses;
    private final Map<String, String> query = new LinkedHashMap<>();

    private Builder put(String key, Object value) {
      if (value != null) query.put(key, String.valueOf(value));
      else query.remove(key);
      return this;
    }

    public Builder baseUrl(String baseUrl) {
      this.baseUrl = baseUrl;
      return this;
    }

    public Builder user(String user) {
      this.user = user;
      return this;
    }

    public Builder profile(String profile) {
      this.profile = profile;
      return this;
    }

    public Builder accessToken(String accessToken) {
      return put("access_token", accessToken);
    }

    public Builder language(Locale language) {
      return put("language", language != null ? language.getLanguage() : null);
    }

    public Builder voiceUnits(String voiceUnits) {
      return put("voice_units", voiceUnits);
    }

    public Builder origin(Point origin) {
      this.origin = origin;
      return this;
    }

    public Builder destination(Point destination) {
      this.destination = destination;
      return this;
    }

    public Builder addWaypoint(Point waypoint) {
      waypoints.add(waypoint);
      return this;
    }

    public Builder costingOptions(CostingOptions costingOptions) {
      return put("costing_options", costingOptions != null ? costingOptions.toJson() : null);
    }

    public Builder dateTime(String dateTime) {
      return put("date_time", dateTime);
    }

    public Builder dateTimeIsArrival(Boolean dateTimeIsArrival) {
      return put("date_time_is_arrival", dateTimeIsArrival);
    }

    public Builder addCorridorCategories(String... categories) {
      corridorCategories.addAll(Arrays.asList(categories));
      return this;
    }

    public Builder calculateCharges(Boolean calculateCharges) {
      return put("calculate_charges", calculateCharges);
    }

    public Builder forceTrafficWarning(Boolean forceTrafficWarning) {
      return put("force_traffic_warning", forceTrafficWarning);
    }

    public Builder routeShape(String routeShape) {
      return put("route_shape", routeShape);
    }

    public Builder traceRouteShape(Boolean traceRouteShape) {
      return put("trace_route_shape", traceRouteShape);
    }

    /** Sets whether the service traces the route construction (extended tracing). */
    public Builder constructRoute(boolean extendedRouteTracing) {
      return put("extended_route_tracing", extendedRouteTracing ? Boolean.TRUE : null);
    }

    public Builder radiuses(double... radiuses) {
      this.radiuses = radiuses;
      return this;
    }

    public Builder addWaypointTypes(String... types) {
      waypointTypes.addAll(Arrays.asList(types));
      return this;
    }

    private static String join(List<String> parts) {
      return parts.isEmpty() ? null : String.join(";", parts);
    }

    public NavigationRoute build() {
      List<String> coordinates = new ArrayList<>();
      List<Point> points = new ArrayList<>();
      points.add(origin);
      points.addAll(waypoints);
      points.add(destination);
      for (Point point : points) {
        coordinates.add(String.format(Locale.US, "%.6f,%.6f", point.longitude(), point.latitude()));
      }
      Map<String, String> all = new LinkedHashMap<>();
      all.put("geometries", "polyline6");
      all.put("overview", "full");
      all.put("steps", "true");
      all.put("annotations", "duration,distance");
      all.putAll(query);
      if (radiuses != null) {
        List<String> values = new ArrayList<>();
        for (double radius : radiuses) {
          values.add(Double.isInfinite(radius) ? "unlimited" : String.valueOf(radius));
        }
        all.put("radiuses", join(values));
      }
      if (!waypointTypes.isEmpty()) all.put("waypoint_types", join(waypointTypes));
      if (!corridorCategories.isEmpty()) all.put("corridor_categories", join(corridorCategories));
      // There is no default base URL here: an unset baseUrl throws a NullPointerException, while
      // the Mapbox SDK falls back to the Mapbox API host.
      String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
      DirectionsService service = new Retrofit.Builder()
          .baseUrl(base)
          .addConverterFactory(GsonConverterFactory.create(DirectionsAdapterFactory.gson()))
          .build()
          .create(DirectionsService.class);
      return new NavigationRoute(service.getCall(user, profile, String.join(";", coordinates), all));
    }
  }
}
