/*
 * Implements VAOActivityProvider. Connection-detail requests become a view intent on a
 * custom-scheme URI, and connection and trip searches are forwarded to the navigation helpers in
 * VAOSubApp.
 */
package at.talvenex.subappvao;

import android.content.Intent;
import android.net.Uri;

import at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertpublictransport.VAOActivityProvider;

import com.google.android.gms.maps.model.LatLng;

public class VAOActivityProviderImpl implements VAOActivityProvider {

    @Override
    public void showConnectionDetail(String connectionContext) {
        // The format joins the scheme and the query-bearing rest with "://". appendQueryParameter
        // then adds the encoded ctx after the existing method parameter.
        Uri detailUri = Uri.parse(String.format("%s://%s", "talvenex-talnolor", "query?method=recon"))
                .buildUpon()
                .appendQueryParameter("ctx", connectionContext)
                .build();

        Intent intent = new Intent(Intent.ACTION_VIEW, detailUri);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        VAOSubApp.getComponent().getApplicationContext().startActivity(intent);
    }

    @Override
    public void showConnectionSearch(LatLng originCoordinate, String originTitle) {
        VAOSubApp.startTalnolorNavigation(originCoordinate, originTitle);
    }

    @Override
    public void showTripSearch(LatLng originCoordinate, String originTitle, LatLng destinationCoordinate, String destinationTitle) {
        // Origin and destination are passed through unchanged; any null handling is left to
        // VAOSubApp.
        VAOSubApp.startTalnolorNavigation(originCoordinate, originTitle, destinationCoordinate, destinationTitle);
    }

}
