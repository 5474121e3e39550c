// Stand-in for the public transport SDK (not served by any registry): de.talnolor.main.TalnolorApp, the SDK's main activity: screens shown as fragments in one container.
// Its start screen lists the favourite places and trip searches that the host's HAFExternalFavoriteManager hands over
// (through the histories TalveNexLocationHistoryRepository / TalveNexRequestParamsHistoryRepository), asks a signed-out
// user to sign in where the manager requires it, stores a trip between two tapped favourite places as a favourite, and
// removes a favourite place or trip ("Entfernen" beside it) through the same histories and manager. The start screen is
// drawn again on resume and on the host's favourites-changed notice (FavoritesHelper), e.g. after signing in or out.
package de.talnolor.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import de.talnolor.app.TalnolorApplication;
import de.talnolor.data.Location;
import de.talnolor.data.history.HAFExternalFavoriteCallback;
import de.talnolor.data.history.HAFExternalFavoriteLocation;
import de.talnolor.data.history.HAFExternalFavoriteManager;
import de.talnolor.data.history.HAFExternalFavoriteTripSearch;
import de.talnolor.data.history.TalveNexLocationHistoryRepository;
import de.talnolor.data.history.TalveNexRequestParamsHistoryRepository;
import lib.core.FavoritesHelper;
import shared.app.base.BaseActivity;
import shared.app.data.history.ExternalFavoriteRegistry;
import shared.app.data.history.ExternalFavoriteRequestParams;
import shared.app.data.history.HistoryEntry;
import shared.app.data.history.SimpleHistoryEntry;
import shared.app.data.request.RequestParams;
import shared.app.data.request.connection.ConnectionRequestParams;

public class TalnolorApp extends BaseActivity {
    private static HAFExternalFavoriteManager sManager;
    private static ExternalFavoriteRegistry sRegistry;
    private static TalveNexLocationHistoryRepository sLocations;
    private static TalveNexRequestParamsHistoryRepository sTrips;

    public boolean showStartScreen = true;
    public boolean restoreLastScreen = true;
    public String currentScreen;
    private FrameLayout container;
    private Location searchStart;
    private Location searchDestination;
    private final Runnable favoritesChanged = () -> runOnUiThread(() -> {
        if ("start".equals(currentScreen) && !isDestroyed()) {
            showStart();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (!handleTariffSearchIntent() && showStartScreen) {
            selectScreen("start", false);
        }
        FavoritesHelper.addFavoritesChangedListener(favoritesChanged);
    }

    @Override
    protected void onDestroy() {
        FavoritesHelper.removeFavoritesChangedListener(favoritesChanged);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("start".equals(currentScreen)) {
            showStart();
        }
    }

    /** Handles a tariff search intent; true when it did. */
    public boolean handleTariffSearchIntent() {
        return false;
    }

    public void selectScreen(String screen, boolean addToBackStack) {
        currentScreen = screen;
    }

    public void showFragment(Fragment fragment, Bundle arguments, String tag, int screenId, boolean addToBackStack) {
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /** The SDK's histories, bound to the host's favourite manager (again when the host set another one). */
    private static void bindHistories(android.content.Context context, HAFExternalFavoriteManager manager) {
        if (sManager != manager || sRegistry == null) {
            sManager = manager;
            sRegistry = new ExternalFavoriteRegistry();
            sLocations = new TalveNexLocationHistoryRepository(context, manager, sRegistry);
            sTrips = new TalveNexRequestParamsHistoryRepository(context, manager, sRegistry);
        }
    }

    private void showStart() {
        HAFExternalFavoriteManager manager = TalnolorApplication.getExternalFavoriteProvider();
        bindHistories(getApplicationContext(), manager);
        if (manager != null && manager.requiresUserLogin() && !manager.isUserLoggedIn()) {
            LinearLayout page = page();
            text(page, "Favoriten gibt es nach der Anmeldung.");
            Button login = new Button(this);
            login.setText("Anmelden");
            login.setOnClickListener(v -> startActivity(manager.getUserLoginIntent()));
            page.addView(login);
            return;
        }
        if (manager == null) {
            render(null);
            return;
        }
        manager.requestFavorites(favoritesShown());
    }

    private HAFExternalFavoriteCallback favoritesShown() {
        return new HAFExternalFavoriteCallback() {
            @Override
            public void success(List<HAFExternalFavoriteLocation> locations, List<HAFExternalFavoriteTripSearch> tripSearches) {
                sRegistry.setFavorites(locations, tripSearches);
                runOnUiThread(() -> render(null));
            }

            @Override
            public void failure(int errorCode, String errorTitle, String message) {
                runOnUiThread(() -> render(message));
            }
        };
    }

    private void render(String message) {
        LinearLayout page = page();
        if (message != null) {
            text(page, message);
        }
        text(page, "Favorisierte Orte");
        for (HistoryEntry<Location> entry : sLocations.getItems()) {
            if (entry.isFavorite()) {
                row(page, entry.getData().getName(), () -> sLocations.putItem(unmarked(entry), favoritesShown())).setOnClickListener(v -> {
                    if (searchStart == null || searchDestination != null) {
                        searchStart = entry.getData();
                        searchDestination = null;
                    } else {
                        searchDestination = entry.getData();
                    }
                    render(null);
                });
            }
        }
        text(page, "Favorisierte Verbindungen");
        for (HistoryEntry<RequestParams> entry : sTrips.getItems()) {
            if (entry.isFavorite() && entry.getData() instanceof ConnectionRequestParams) {
                String title = title((ConnectionRequestParams) entry.getData());
                row(page, title, () -> sTrips.putItem(unmarked(entry), favoritesShown()));
            }
        }
        if (searchStart != null) {
            text(page, "Von: " + searchStart.getName());
        }
        if (searchDestination != null && sManager != null) {
            ConnectionRequestParams trip = new ConnectionRequestParams(searchStart, searchDestination);
            text(page, "Nach: " + searchDestination.getName());
            Button keep = new Button(this);
            keep.setText("Verbindung merken");
            keep.setOnClickListener(v -> sTrips.putItem(new SimpleHistoryEntry<>(sTrips.getKey(trip), trip, true), favoritesShown()));
            page.addView(keep);
        }
    }

    private static String title(ConnectionRequestParams trip) {
        String title = trip instanceof ExternalFavoriteRequestParams ? ((ExternalFavoriteRequestParams) trip).getTitle() : null;
        String way = trip.getOrigin().getName() + " - " + trip.getDestination().getName();
        return title != null && !title.isEmpty() && !title.equals(way) ? title + " (" + way + ")" : way;
    }

    private static <T> HistoryEntry<T> unmarked(HistoryEntry<T> entry) {
        return new SimpleHistoryEntry<>(entry.getKey(), entry.getData(), false);
    }

    /** A favourite's row: its text (returned) and an "Entfernen" button named after it. */
    private TextView row(LinearLayout page, String name, Runnable remove) {
        LinearLayout row = new LinearLayout(this);
        page.addView(row);
        TextView text = text(row, name);
        Button button = new Button(this);
        button.setText("Entfernen");
        button.setContentDescription(name + " entfernen");
        button.setOnClickListener(v -> remove.run());
        row.addView(button);
        return text;
    }

    private LinearLayout page() {
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        container.removeAllViews();
        container.addView(page);
        return page;
    }

    private TextView text(LinearLayout page, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        page.addView(view);
        return view;
    }
}
