/*
 * Gson shape that pairs a favorite with the container it goes into, read from the hyphenated key
 * into-container.
 */
package at.talvenex.core.user;

import com.google.gson.annotations.SerializedName;

public class GsonFavoriteListObject {

    public static class GsonFavoriteContainer {

        public String name;
    }

    public GsonUserResponse.ExpandedFavorite favorite;

    @SerializedName(value = "into-container")
    public GsonFavoriteContainer intoContainer;
}
