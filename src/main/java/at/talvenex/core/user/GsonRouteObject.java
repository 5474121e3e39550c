/*
 * Gson wrapper for one route; it accepts either the key route or Route.
 */
package at.talvenex.core.user;

import com.google.gson.annotations.SerializedName;

public class GsonRouteObject {
    @SerializedName(value = "route", alternate = { "Route" })
    public GsonUserResponse.TalvenexDirectionGson route;
}
