/*
 * Declares the accessors of an external favorite trip search and fixes equality for all
 * subclasses. equals and hashCode wrap the instances in ExternalFavoriteRequestParams and defer to
 * that class, so two different subclasses count as equal whenever those wrappers are equal.
 */
package de.talnolor.data.history;

import shared.app.data.history.ExternalFavoriteRequestParams;

import java.util.List;

public abstract class HAFExternalFavoriteTripSearch {

    public abstract String getExternalReferenceId();

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof HAFExternalFavoriteTripSearch) {
            return new ExternalFavoriteRequestParams(this).equals(new ExternalFavoriteRequestParams((HAFExternalFavoriteTripSearch) obj));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return new ExternalFavoriteRequestParams(this).hashCode();
    }

    public abstract List<HAFExternalFavoriteLocation> getVias();

    public abstract HAFExternalFavoriteLocation getDestination();

    public abstract HAFExternalFavoriteLocation getOrigin();

    public abstract String getTitle();
}
