/*
 * States of the favorites widget: favorites present, logged out, or logged in without favorites.
 */
package dashboard.widget.favorites;

public enum DashboardFavoritesWidgetMode {
    UserHasFavorites,
    UserLoggedOut,
    UserLoggedInNoFavorites
}
