/*
 * Supplies the favorite type and an empty-state view for a favorites list.
 */
package at.talvenex.poi;

import android.content.Context;
import android.view.View;

import at.talvenex.core.models.favorite.Favorite;

public interface POIFavoritesDataSource {

    Favorite.FavoriteType getFavoriteType();

    View getEmptyFavoritesInfoView(Context context);
}
