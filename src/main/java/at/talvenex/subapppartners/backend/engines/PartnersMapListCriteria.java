/*
 * Mutable set of filters, paging and sort options for partner map and list queries. toSelectors
 * turns the filters into GIS REST selectors, and toListSort produces a sort string; both use the
 * same location check. equals and hashCode cover all eight fields, so two criteria with the same
 * values compare equal and hash alike.
 */
package at.talvenex.subapppartners.backend.engines;

import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRAGeocircleSelector;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRAGeorectangleSelector;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRASelector;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRAStringSelector;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRATermSelector;
import at.talvenex.core.networking.apiclients.gisrestapi.request.OEGRAValueSelector;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;

public class PartnersMapListCriteria {

    //region Variables
    public int mapitems_cluster_max;

    /**
     * Center for the radius selector and for distance sorting. It only takes effect when both
     * coordinates are above 0.1.
     */
    public LatLng listitems_distance_from_location;

    public int listitems_offset;

    public int listitems_length;

    public String limit_by_search_term;
    public String limit_by_category;
    public LatLngBounds limit_by_map_rect;

	public enum ListItemsSortOrder {
		NAME, DISTANCE
	}
    public ListItemsSortOrder listitems_sort_by;
    //endregion Variables

    //region Constructors
    public PartnersMapListCriteria() {
        super();
    }

    /**
     * Copies every field from the given criteria, or takes the defaults (zero and null) when it is
     * null. The LatLng and LatLngBounds references are shared, not duplicated; both Maps types are
     * immutable.
     */
    public PartnersMapListCriteria(final PartnersMapListCriteria defaultPartnersMapListCriteria) {
        super();
        final PartnersMapListCriteria criteria;
        if (defaultPartnersMapListCriteria == null) {
            criteria = new PartnersMapListCriteria();
        } else {
            criteria = defaultPartnersMapListCriteria;
        }
        this.limit_by_category = criteria.limit_by_category;
        this.limit_by_search_term = criteria.limit_by_search_term;
        this.limit_by_map_rect = criteria.limit_by_map_rect;
        this.mapitems_cluster_max = criteria.mapitems_cluster_max;
        this.listitems_offset = criteria.listitems_offset;
        this.listitems_length = criteria.listitems_length;
        this.listitems_distance_from_location = criteria.listitems_distance_from_location;
        this.listitems_sort_by = criteria.listitems_sort_by;
    }
    //endregion Constructors

    //region Public methods
    public ArrayList<OEGRASelector> toSelectors () {
        ArrayList<OEGRASelector> selectors = new ArrayList<>();

        if (haveValidLocation()) {
            // The radius is 120 * 1000 = 120000, in the selector's distance unit, centered on the
            // valid location.
            selectors.add(new OEGRAGeocircleSelector(listitems_distance_from_location, 120 * 1000));
        }

        if (limit_by_category != null) {
            // Matches the single category against the server's categories field.
            selectors.add(new OEGRAStringSelector("talvenex.categories", Collections.singletonList(limit_by_category)));
        }

        if (limit_by_map_rect != null) {
            selectors.add(new OEGRAGeorectangleSelector(limit_by_map_rect));
        }

        if (limit_by_search_term != null) {
            selectors.add(new OEGRATermSelector(limit_by_search_term));
        }

        // Added every time, so even empty criteria yield one selector and results are limited to
        // entries whose has-no-sale value is NO.
        selectors.add(new OEGRAValueSelector("talvenex.has-no-sale", "NO"));

        return selectors;
}

    public String toListSort () {
        // Distance order needs both a valid location and DISTANCE. A null sort order, NAME, or an
        // invalid location all fall back to name order.
        if (haveValidLocation() && listitems_sort_by == ListItemsSortOrder.DISTANCE) {
            return "distance asc";
        }
        return "name asc";
    }

    /**
     * Both coordinates must be strictly above 0.1. For example, (48.2, 16.37) passes, while (0,
     * 0), (48.2, -3.7) and any southern latitude fail.
     */
    private boolean haveValidLocation() {
        return (listitems_distance_from_location != null
                && listitems_distance_from_location.latitude > 0.1
                && listitems_distance_from_location.longitude > 0.1);
    }

    //endregion Public methods

    @Override
    public int hashCode() {
        // Standard fold with multiplier 31 over all fields, where null objects count as 0 and int
        // overflow wraps. An all-default instance gives 31^8 wrapped to int, which is -1807454463.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((limit_by_category == null) ? 0 : limit_by_category.hashCode());
        result = prime * result
                + ((limit_by_map_rect == null) ? 0 : limit_by_map_rect.hashCode());
        result = prime * result
                + ((limit_by_search_term == null) ? 0 : limit_by_search_term.hashCode());
        result = prime * result
                + ((listitems_distance_from_location == null) ? 0
                : listitems_distance_from_location.hashCode());
        result = prime * result + listitems_length;
        result = prime * result + listitems_offset;
        result = prime * result
                + ((listitems_sort_by == null) ? 0 : listitems_sort_by.hashCode());
        result = prime * result + mapitems_cluster_max;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes, so a subclass instance never equals a base instance, even with
        // equal fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PartnersMapListCriteria other = (PartnersMapListCriteria) obj;
        if (limit_by_category == null) {
            if (other.limit_by_category != null) {
                return false;
            }
        } else if (!limit_by_category.equals(other.limit_by_category)) {
            return false;
        }
        if (limit_by_map_rect == null) {
            if (other.limit_by_map_rect != null) {
                return false;
            }
        } else if (!limit_by_map_rect.equals(other.limit_by_map_rect)) {
            return false;
        }
        if (limit_by_search_term == null) {
            if (other.limit_by_search_term != null) {
                return false;
            }
        } else if (!limit_by_search_term.equals(other.limit_by_search_term)) {
            return false;
        }
        if (listitems_distance_from_location == null) {
            if (other.listitems_distance_from_location != null) {
                return false;
            }
        } else if (!listitems_distance_from_location
                .equals(other.listitems_distance_from_location)) {
            return false;
        }
        if (listitems_length != other.listitems_length) {
            return false;
        }
        if (listitems_offset != other.listitems_offset) {
            return false;
        }
        // Enum constants are singletons, so comparing by identity works and is null-safe.
        if (listitems_sort_by != other.listitems_sort_by) {
            return false;
        }
        if (mapitems_cluster_max != other.mapitems_cluster_max) {
            return false;
        }
        return true;
    }
}
