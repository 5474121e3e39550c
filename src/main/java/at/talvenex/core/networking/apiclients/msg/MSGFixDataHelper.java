/*
 * Converts direction and map-item responses into new ExpandedFavorite objects, copying the shared
 * fields and keeping the source itself in the object field.
 */
package at.talvenex.core.networking.apiclients.msg;

import at.talvenex.core.user.GsonUserResponse;

public class MSGFixDataHelper {

    /**
     * The type is always "DIRECTION" and objectId repeats the source id; name, coordinates and
     * tupelId are not copied.
     */
    public static GsonUserResponse.ExpandedFavorite fixMsgMapDirectionJSONData(GsonUserResponse.TalvenexDirectionGson source) {

        // put in now the fixed data.
        GsonUserResponse.ExpandedFavorite fixFavorite = new GsonUserResponse.ExpandedFavorite();
        fixFavorite.id = source.id;
        fixFavorite.title = source.title;
        fixFavorite.type = "DIRECTION";
        fixFavorite.objectId = source.id;
        fixFavorite.object = source;

        return fixFavorite;

    }

    /**
     * Copies id, title, name, coordinates and tupelId, sets objectId to the source id, and falls
     * back to "ADDRESS" when the source type is null. The returned favorite refers to the source
     * object rather than to a copy of it.
     */
    public static GsonUserResponse.ExpandedFavorite fixMsgMapItemJSONData(GsonUserResponse.ExpandedFavorite source) {

        // put in now the fixed data.
        GsonUserResponse.ExpandedFavorite fixFavorite = new GsonUserResponse.ExpandedFavorite();
        // fill the fixed data.
        fixFavorite.id = source.id;
        fixFavorite.title = source.title;
        fixFavorite.name = source.name;
        fixFavorite.lat = source.lat;
        fixFavorite.lon = source.lon;
        fixFavorite.tupelId = source.tupelId;
        fixFavorite.objectId = source.id;
        if (source.type != null) {
            fixFavorite.type = source.type;
        } else {
            // if no type ist existent set type to Address
            fixFavorite.type = "ADDRESS";
        }
        fixFavorite.object = source;

        return fixFavorite;
    }
}
