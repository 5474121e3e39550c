/*
 * Builds the web URL of a partner category's icon from the message API base address, a path from
 * string resources, and query parameters for category, client name, client version and icon width.
 * The application context it needs is injected in the constructor, so the helper can be created
 * with new.
 */
package at.talvenex.subapppartners.backend.engines;

import android.content.Context;

import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAFacetCategory;
import at.talvenex.core.urls.URLs;
import at.talvenex.subapppartners.PartnersSubApp;
import at.talvenex.subapppartners.R;

import com.zalroto.common.macros.Macros;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;

import pepper.appcenter.AppCenterUtil;

public class PartnersHelper {

    @Inject
    Context mApplicationContext;

    public final int sCategoryFallbackIconResId = R.drawable.partners__category__generic;

    public PartnersHelper() {
        PartnersSubApp.getComponent().inject(this);
    }



    public String getCategoryImageUrl(final OEGRAFacetCategory oegraFacetCategory) {
        String categorySafeName = null;
        try {
            // Encodes the category name as a query value, e.g. "Essen & Trinken" becomes
            // "Essen+%26+Trinken". If encoding fails, the exception is reported and the text
            // "null" ends up in the URL.
            categorySafeName = URLEncoder.encode(oegraFacetCategory.name(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            AppCenterUtil.reportCaughtExceptionSilently(e);
        }
        // The width is the pixel size of a dimension resource, so it changes with screen density.
        final int iconSize = mApplicationContext.getResources().getDimensionPixelSize(R.dimen.oeamtclib__left_side_small_icon_size);
        final StringBuilder fullUrlBuilder = new StringBuilder(URLs.getInstance().getMSGBaseString());

        fullUrlBuilder.append(mApplicationContext.getString(R.string.partners__category_image_web_url))
                .append("?category_identifier=").append(categorySafeName)
                .append("&client_name=").append(Macros.getInstance().getClientName())
                .append("&client_version=").append(Macros.getInstance().getClientVersion())
                .append("&width=").append(String.valueOf(iconSize))
        ;

        return fullUrlBuilder.toString();
    }
}
