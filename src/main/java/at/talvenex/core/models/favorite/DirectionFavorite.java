/*
 * A route favorite made of a start point, an end point and intermediate via points.
 */
package at.talvenex.core.models.favorite;

import java.util.List;

public interface DirectionFavorite extends Favorite {
    SimpleFavorite getStartLocation();

    SimpleFavorite getEndLocation();

    List<SimpleFavorite> getLocationVias();
}
