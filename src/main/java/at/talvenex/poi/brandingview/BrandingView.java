/*
 * Inflates a branding layout into this LinearLayout, wires four image buttons so each opens a
 * fixed web address, and lets callers pick which images show through setBrandingMode. Each click
 * listener hands its constant to navigateToPartnersWebsite, which fires a browser ACTION_VIEW
 * intent from the view's context. setBackgroundResource and the float setPadding are redirected to
 * the inner images container rather than to this view. The field references are looked up once in
 * the three-argument constructor, and every later method works through them.
 */
package at.talvenex.poi.brandingview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import at.talvenex.poi.R;

public class BrandingView extends LinearLayout {

    /**
     * Each address is opened by exactly one button listener in the constructor, and BMDW_URL is
     * the one used by the website button.
     */
    private static String BMDW_URL = "http://www.bmdw.gv.at";
    private static String E_CONTROL_URL = "http://www.e-control.at";
    private static String ASFINAG_URL = "http://www.asfinag.at";
    private static String TALVENEX_URL = "http://www.talvenex.at";

    private ImageView vBrandingWebsiteButton;
    private ImageView vBrandingTalvenexButton;
    private ImageView vAsfinagButton;
    private LinearLayout vBrandingImagesContainer;
    private ImageView vBrandingEcontrolButton;
    private ImageView vPoweredByGoogleImageView;

    /**
     * Each value selects one fixed set of visible images in setBrandingMode, and NONE hides the
     * whole view.
     */
    public enum BrandingMode {
        NONE,
        ASFINAG,
        ECONTROL,
        GOOGLE
    }

    public BrandingView(Context context) {
        this(context, null);
    }

    public BrandingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The layout is inflated with attachToRoot true, so its children become children of this view,
     * which is why findViewById on this works straight after.
     */
    public BrandingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.poi__map_list_branding_layout, this, true);

        vBrandingImagesContainer = findViewById(R.id.branding_section_container);

        vBrandingEcontrolButton = findViewById(R.id.branding_econtrol__button);
        vAsfinagButton = findViewById(R.id.asfinag_button);
        vPoweredByGoogleImageView = findViewById(R.id.branding_powered_by_google);

        // A click passes the button's constant address to navigateToPartnersWebsite.
        vAsfinagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToPartnersWebsite(ASFINAG_URL);
            }
        });

        vBrandingEcontrolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToPartnersWebsite(E_CONTROL_URL);
            }
        });

        vBrandingTalvenexButton = findViewById(R.id.branding_talvenex__button);
        vBrandingTalvenexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToPartnersWebsite(TALVENEX_URL);
            }
        });

        vBrandingWebsiteButton = findViewById(R.id.branding_website_button);
        vBrandingWebsiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToPartnersWebsite(BMDW_URL);
            }
        });
    }

    public BrandingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Sets the background on the inner images container, not on this view, so the outer
     * LinearLayout keeps its own background.
     */
    @Override
    public void setBackgroundResource(int resid) {
        vBrandingImagesContainer.setBackgroundResource(resid);
    }

    /**
     * This is an overload taking density-independent pixels, not an override of setPadding(int,
     * int, int, int). At density 2.0, 8 dp gives 16 px, and at density 1.5, 5 dp gives 7.5, which
     * the int cast truncates to 7. The same value is applied to all four sides of the inner
     * container.
     */
    public void setPadding(float padding) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, metrics);
        vBrandingImagesContainer.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
    }

    /**
     * Stores the last mode passed in, and defaults to NONE until setBrandingMode is called.
     */
    private BrandingMode mBrandingMode = BrandingMode.NONE;
    public void setBrandingMode(BrandingMode brandingMode) {
        this.mBrandingMode = brandingMode;

        // ECONTROL shows the Talvenex, E-Control and website buttons. ASFINAG shows only the
        // ASFINAG button. GOOGLE shows only the powered-by image. Each of these three also makes
        // the container and the view itself visible.
        switch(this.mBrandingMode) {
            case ECONTROL: {
                vBrandingImagesContainer.setVisibility(VISIBLE);

                vBrandingTalvenexButton.setVisibility(VISIBLE);
                vBrandingEcontrolButton.setVisibility(VISIBLE);
                vBrandingWebsiteButton.setVisibility(VISIBLE);
                vAsfinagButton.setVisibility(GONE);
                vPoweredByGoogleImageView.setVisibility(GONE);
                setVisibility(VISIBLE);
            } break;
            case ASFINAG: {
                vBrandingImagesContainer.setVisibility(VISIBLE);

                vBrandingTalvenexButton.setVisibility(GONE);
                vBrandingEcontrolButton.setVisibility(GONE);
                vBrandingWebsiteButton.setVisibility(GONE);
                vAsfinagButton.setVisibility(VISIBLE);
                vPoweredByGoogleImageView.setVisibility(GONE);
                setVisibility(VISIBLE);
            } break;
            case GOOGLE: {
                vBrandingImagesContainer.setVisibility(VISIBLE);

                vBrandingTalvenexButton.setVisibility(GONE);
                vBrandingEcontrolButton.setVisibility(GONE);
                vBrandingWebsiteButton.setVisibility(GONE);
                vAsfinagButton.setVisibility(GONE);
                vPoweredByGoogleImageView.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
            } break;

            // GONE, not INVISIBLE, so the view takes no layout space. All child images are hidden
            // as well, so a later mode starts from a known state.
            case NONE: {
                setVisibility(GONE);
                vBrandingImagesContainer.setVisibility(GONE);

                vBrandingTalvenexButton.setVisibility(GONE);
                vBrandingEcontrolButton.setVisibility(GONE);
                vBrandingWebsiteButton.setVisibility(GONE);
                vAsfinagButton.setVisibility(GONE);
                vPoweredByGoogleImageView.setVisibility(GONE);
                setVisibility(GONE);

            } break;
            default:
                break;
        }
    }

    /**
     * Builds an ACTION_VIEW intent whose data is the parsed address string, and starts it from the
     * context this view was created with.
     */
    private void navigateToPartnersWebsite(String urlString) {
        Intent intent =  new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(urlString));
        getContext().startActivity(intent);
    }
}
