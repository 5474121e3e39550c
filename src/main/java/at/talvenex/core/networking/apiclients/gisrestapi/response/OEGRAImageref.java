package at.talvenex.core.networking.apiclients.gisrestapi.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reference to an image of the GIS REST response. The server may give the address without a
 * scheme ("//host/path"); url() and getProtocolExtendedURL add https then.
 */
public class OEGRAImageref {

    @SerializedName("@url")
    private String _url;

    public String url() {
        return getProtocolExtendedURL(_url);
    }

    /**
     * "//host/path" becomes "https://host/path"; null and addresses with a scheme stay as they are.
     */
    public static String getProtocolExtendedURL(String url) {
        if (url != null && url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": { url: " + _url + " }";
    }
}
