/*
 * A list row that shows a POI model: it inflates its layout once, caches its child views, and
 * redraws them whenever setPOIModel supplies a model. While attached to a window it listens on the
 * application event bus. It refreshes the favourite star when the favourite list changes, and it
 * stores the newest location before the distance hook runs. Opening-hours details are drawn only
 * for models that report remaining open and closed minutes. Subclasses can extend the distance and
 * model updates through the protected methods.
 */
package at.talvenex.poi.view;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.core.models.favorite.Favorite;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.core.ottobus.FavoriteListChangedEvent;
import at.talvenex.core.ottobus.LocationChangedEvent;
import at.talvenex.poi.R;
import at.talvenex.poi.poimodel.IsOpen;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.POIModelHolder;

import com.squareup.otto.Subscribe;

/**
 * Listitem for POIView
 */
@SuppressWarnings("JavaDoc")
public class POIListItemView extends RelativeLayout implements POIModelHolder {

    public ImageView vFavoriteStarImageView;
    public FrameLayout vIconContainer;
    protected LinearLayout vRightContentContainer;
    public TextView vRightContentContainterTextView;
    public TextView vTitleTextView;
    /**
     * Set only from location events, so it stays null until the first one arrives after the row is
     * attached.
     */
    protected Location mLastReportedLocation;
    protected POIModel mPOIModel;
    protected ImageView vIconImageView;
    protected ImageView vIconPartnerCapImageView;
    protected ImageView vIconPartnerPercentageCircleImageView;
    protected TextView vSubtitleTextView;
    protected TextView vSubsubtitleTextView;
    protected TextView vClosedSubtitleTextView;
    protected TextView vOpenCloseInfoTextView;
    protected LinearLayout vBottomContainer;

    private boolean isRegisteredOnBus = false;
    /**
     * Bus subscriptions live in this inner object, so only it is registered and the bus sees just
     * its two subscribed methods.
     */
    private Object mBusEventListener = new Object() {
        @SuppressWarnings("UnusedDeclaration")
        @Subscribe
        public void onFavoriteListChanged(FavoriteListChangedEvent event) {
           updateFavoriteState();
        }

        @SuppressWarnings("UnusedDeclaration")
        @Subscribe
        public void onLocationChanged(LocationChangedEvent event) {
            mLastReportedLocation = event.mLocation;
            // Each event both stores the location and triggers the distance hook, which takes no
            // argument and so must read mLastReportedLocation.
            updateViewAccordingToDistance();
        }
    };


    public POIListItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Attaching to this makes the inflated children part of this RelativeLayout, so
        // findViewById below finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.poi__listitem_view, this, true);

        int topBottomPadding = (int) this.getResources().getDimension(R.dimen.oeamtclib__listitem_topbottom_padding);
        int horizontalPadding = (int) this.getResources().getDimension(R.dimen.oeamtclib__horizontal_top_level_margin);
        // Row padding comes from dimension resources, with the same value on left and right and on
        // top and bottom.
        setPadding(horizontalPadding, topBottomPadding, horizontalPadding, topBottomPadding);

        vIconImageView = (ImageView) findViewById(R.id.poi__listitem_view_icon);
        vIconPartnerCapImageView = (ImageView) findViewById(R.id.poi__listitem_view_icon_partner_cap);
        vIconPartnerPercentageCircleImageView = (ImageView) findViewById(R.id.poi__listitem_view_icon_partner_percentage_circle);
        vIconContainer = (FrameLayout) findViewById(R.id.poi__listitem_view_icon_container);
        vTitleTextView = (TextView) findViewById(R.id.poi__listitem_view_title_textview);
        vSubtitleTextView = (TextView) findViewById(R.id.poi__listitem_view_subtitle_textview);
        vSubsubtitleTextView = (TextView) findViewById(R.id.poi__listitem_view_sub_subtitle_textview);
        vClosedSubtitleTextView = (TextView) findViewById(R.id.poi__listitem_view_closed_subtitle_textview);
        vOpenCloseInfoTextView = (TextView) findViewById(R.id.poi__listitem_view_opencloseinfo_textview);
        vFavoriteStarImageView = (ImageView) findViewById(R.id.poi__listitem_view_favorite_icon);
        vRightContentContainer = (LinearLayout) findViewById(R.id.poi__listitem_view_rightcontent_container);
        vBottomContainer = (LinearLayout) findViewById(R.id.poi__listitem_view_bottom_container);

        vRightContentContainterTextView = (TextView) findViewById(R.id.poi__listitem_view_rightcontentcontainer_textview);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag keeps registration and unregistration paired, since a view can be attached and
        // detached more than once.
        if (!isRegisteredOnBus) {
            BusProvider.sApplicationBus.register(mBusEventListener);
            isRegisteredOnBus = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isRegisteredOnBus) {
            BusProvider.sApplicationBus.unregister(mBusEventListener);
            isRegisteredOnBus = false;
        }
    }

    @Override
    public void setPOIModel(POIModel model) {
        // Each new model triggers a full redraw; a null model takes the fallback branches that
        // hide the star and the opening-hours text.
        mPOIModel = model;
        updateViewAccordingToModel();
    }

    @Override
    public POIModel getPOIModel() {
        return mPOIModel;
    }

    protected void updateViewAccordingToModel() {
        updateFavoriteState();
        updateViewAccordingToDistance();

        // Example: 20 minutes left open takes the first branch, with the message placed below the
        // subtitle; 0 open and 45 closed takes the second, dimming the icon to half alpha and
        // showing the closed text; 90 open falls through to the default look.
        if (mPOIModel instanceof IsOpen) {
            int minutesRemainingOpen = ((IsOpen)mPOIModel).getMinutesRemainingOpen();
            int minutesRemainingClosed = ((IsOpen)mPOIModel).getMinutesRemainingClosed();

            // The bound 30 is inclusive and 0 is excluded, so a place with no open minutes left
            // goes on to the next check.
            if(minutesRemainingOpen <= 30 && minutesRemainingOpen > 0) {

                vIconImageView.setAlpha(1f);
                vSubtitleTextView.setVisibility(View.VISIBLE);
                vSubsubtitleTextView.setVisibility(View.VISIBLE);
                vClosedSubtitleTextView.setVisibility(View.GONE);
                vOpenCloseInfoTextView.setVisibility(View.GONE);

                String message = String.format("Noch %s Minuten geöffnet.", minutesRemainingOpen);
                vSubsubtitleTextView.setVisibility(View.GONE);

                vOpenCloseInfoTextView.setVisibility(View.VISIBLE);
                // Each of the two branches sets its own BELOW anchor on the same shared params
                // object: the subtitle here, the closed subtitle below.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vOpenCloseInfoTextView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, vSubtitleTextView.getId());
                vOpenCloseInfoTextView.setTextColor(getResources().getColor(R.color.poi__header_view_detail_fragment_text_color));
                vOpenCloseInfoTextView.setText(message);

            }

            else if (minutesRemainingOpen == 0 && minutesRemainingClosed >0){
                vIconImageView.setAlpha(0.5f);
                vSubtitleTextView.setVisibility(View.GONE);
                vSubsubtitleTextView.setVisibility(View.GONE);
                vClosedSubtitleTextView.setVisibility(View.VISIBLE);
                vOpenCloseInfoTextView.setVisibility(View.VISIBLE);
                vClosedSubtitleTextView.setText(R.string.poi__list_item_view_closed_text);
                vClosedSubtitleTextView.setTextColor(getResources().getColor(R.color.poi__header_view_detail_fragment_text_color));

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vOpenCloseInfoTextView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, vClosedSubtitleTextView.getId());
                vOpenCloseInfoTextView.setTextColor(getResources().getColor(R.color.talvenex__listitem_subtitle_color));
                vOpenCloseInfoTextView.setVisibility(GONE);
            }

            else {
                // Reached when open minutes exceed 30 or are negative, or when open is 0 and
                // closed is not positive; the row then looks like a non-IsOpen one.
                vIconImageView.setAlpha(1f);
                vSubtitleTextView.setVisibility(View.VISIBLE);
                vSubsubtitleTextView.setVisibility(View.VISIBLE);
                vClosedSubtitleTextView.setVisibility(View.GONE);
                vOpenCloseInfoTextView.setVisibility(View.GONE);

            }


        } else {
            vIconImageView.setAlpha(1f);
            vSubtitleTextView.setVisibility(View.VISIBLE);
            vSubsubtitleTextView.setVisibility(View.VISIBLE);
            vClosedSubtitleTextView.setVisibility(View.GONE);
            vOpenCloseInfoTextView.setVisibility(View.GONE);

        }

    }

    /**
     * Empty here; being protected, it can be overridden by a subclass to show the distance, for
     * instance with DistanceCalculator and mLastReportedLocation.
     */
    protected void updateViewAccordingToDistance() {
    }

    protected void updateFavoriteState() {
        // The star shows only for a Favorite model whose isFavorite is true; every other case,
        // null included, hides it.
        if (mPOIModel instanceof Favorite) {
            if (((Favorite)mPOIModel).isFavorite())
                vFavoriteStarImageView.setVisibility(View.VISIBLE);
            else
                vFavoriteStarImageView.setVisibility(View.GONE);
        } else
            vFavoriteStarImageView.setVisibility(View.GONE);
    }
}
