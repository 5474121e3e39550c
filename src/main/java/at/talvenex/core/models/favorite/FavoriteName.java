package at.talvenex.core.models.favorite;

/**
 * Classes that implement this one can return the name of their favorite with formatting, suitable
 * for being used as the representative. This is sufficient for a simple displayname of a favorite
 *
 */
public interface FavoriteName {
    /**
     * Formatted display name. Prefer it over getTitle, which is unsanitized.
     */
    String getFavoriteName();
}
