/*
 * Contract for a pluggable routing target that supplies its own picker entry and starts routing
 * from a start point, optionally toward a separate destination.
 */
package at.talvenex.poi.helper;

import android.content.Context;

import at.talvenex.shared.helper.RouteApplicationHelper;

import com.google.android.gms.maps.model.LatLng;

public interface ExternalApplicationRouteDelegate {

    public RouteApplicationHelper.RouteApp getExternalApplicationRoutingApp(Context context);

    public void startApplication(LatLng positon, String nameOfStartPoint, LatLng customDestinationPosition, String nameOfDestinationPoint);

    public void startApplication(LatLng positon, String nameOfStartPoint);
}
