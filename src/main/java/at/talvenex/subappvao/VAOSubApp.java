package at.talvenex.subappvao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;

import at.talvenex.core.favorites.FavoriteManager;
import at.talvenex.subappvao.alarm.VAOAlarmManager;
import at.talvenex.subappvao.favorites.VAOFavoriteManager;
import at.talvenex.subappvao.intent.VAOIntentProvider;
import de.talnolor.app.TalnolorApplication;
import de.talnolor.main.TalnolorApp;

/**
 * Static holder of the VAO (public transport) sub-app: its component, the start of the public
 * transport app (TalnolorApp) with the club's favourites (VAOFavoriteManager) and the receiver that
 * turns the app's alarm broadcasts into traffic alarms (VAOAlarmManager).
 */
public class VAOSubApp {
    private static VAOSubAppComponent sComponent;
    private static VAOAlarmManager sAlarmManager;

    protected VAOSubApp() {
    }

    /**
     * Builds the component, then initializes the public transport app with VAOFavoriteManager as
     * its external favourites and registers the alarm receiver. Every call replaces the component.
     */
    public static VAOSubAppComponent buildWith(Context applicationContext,
                                               FavoriteManager favoriteManager,
                                               VAOIntentProvider intentProvider) {
        Context context = applicationContext.getApplicationContext();
        sComponent = DaggerVAOSubAppComponent.builder()
                .vAOSubAppModule(new VAOSubAppModule(context, favoriteManager, intentProvider))
                .build();
        TalnolorApplication.initialize(context, null, VAOFavoriteManager.getInstance());
        // one receiver: the one of the previous component is replaced
        if (sAlarmManager != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(sAlarmManager);
        }
        sAlarmManager = new VAOAlarmManager();
        sAlarmManager.registerReceiver();
        return sComponent;
    }

    /**
     * Returns null until buildWith has run.
     */
    public static VAOSubAppComponent getComponent() {
        return sComponent;
    }

    public static void startTalnolorNavigation(LatLng originCoordinate, String originTitle) {
        startTalnolorNavigation(originCoordinate, originTitle, null, null);
    }

    /**
     * Opens the public transport app's connection search, with origin and destination filled in
     * where given (talvenex-talnolor://query, parameters S / SY,SX for the start and Z / ZY,ZX for
     * the destination).
     */
    public static void startTalnolorNavigation(LatLng originCoordinate, String originTitle,
                                               LatLng destinationCoordinate, String destinationTitle) {
        Uri.Builder query = Uri.parse("talvenex-talnolor://query").buildUpon();
        appendLocation(query, "S", originCoordinate, originTitle);
        appendLocation(query, "Z", destinationCoordinate, destinationTitle);
        Context context = sComponent.getApplicationContext();
        Intent intent = new Intent(context, TalnolorApp.class);
        intent.setData(query.build());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Brings the running public transport app back to the front.
     */
    public static void returnToTalnolorNavigation() {
        Context context = sComponent.getApplicationContext();
        Intent intent = new Intent(context, TalnolorApp.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    private static void appendLocation(Uri.Builder query, String prefix, LatLng coordinate, String title) {
        if (title != null) {
            query.appendQueryParameter(prefix, title);
        }
        if (coordinate != null) {
            query.appendQueryParameter(prefix + "Y", String.valueOf(coordinate.latitude));
            query.appendQueryParameter(prefix + "X", String.valueOf(coordinate.longitude));
        }
    }
}
