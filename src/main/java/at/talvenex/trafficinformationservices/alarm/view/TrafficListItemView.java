/*
 * A list row that inflates a fixed layout, looks up its child views and fills them from a
 * POIModel, with separate branches for traffic events, widget traffic events and webcams.
 * setPOIModel stores the model and then redraws the row. The distance text and the favorite star
 * are refreshed by their own methods, so bus events can update them without a full redraw. While
 * the view is attached to a window it is registered on the application bus. Location and
 * favorite-list events then update the current row, and the last location is kept in the view for
 * later models.
 */
package at.talvenex.trafficinformationservices.alarm.view;

import android.content.Context;
import android.graphics.Bitmap;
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
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.POIModelHolder;
import at.talvenex.poi.util.DistanceCalculator;
import at.talvenex.trafficinformationservices.R;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.WidgetTrafficEvent;
import at.talvenex.trafficinformationservices.alarm.util.TrafficUtils;

import com.squareup.otto.Subscribe;

/**
 * Diese Klasse stellt einen Listeneintrag dar, der ein POIModel enthält.
 * Es ist derzeit für Verkehrereignisse, Alarm-Widget-Ereignisse und Webcams ausgereichnet.
 */
public class TrafficListItemView extends LinearLayout implements POIModelHolder {

    /**
     * Model currently shown. It is null until setPOIModel runs, and every update method reads it
     * on each call, so a later model replaces what the row displays.
     */
    protected POIModel mPOIModel;

    public TextView vTitleTextView;

    public ImageView vFavoriteStarImageView;

    public TextView vDistanceTextView;

    public TextView vSubtitleTextView;

    protected TextView vSegmentTextView;

    public FrameLayout vIconContainer;

    protected ImageView vIconImageView;

    private ImageView vPartnerCapIconImageView;

    private RelativeLayout vMainContainer;

    protected TextView vStreetNameTextView;

    /**
     * Location from the most recent LocationChangedEvent. It stays null until the first event
     * reaches this view, and while it is null the distance text is hidden.
     */
    private Location mLastReportedLocation;


    public TrafficListItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // A view that already has children skips inflation, so calling init again only repeats the
        // findViewById lookups. Because attachToRoot is true, the inflated views become direct
        // children of this LinearLayout.
        if (getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.poi__traffic_listitem_view, this, true);
        }
        vIconImageView = (ImageView) findViewById(R.id.poi__traffic_listitem_view_icon);
        vPartnerCapIconImageView = (ImageView) findViewById(R.id.poi__traffic_listitem_view_icon_partner_cap);

        vIconContainer = (FrameLayout) findViewById(R.id.poi__traffic_listitem_view_icon_container);
        vMainContainer = (RelativeLayout) findViewById(R.id.poi__traffic_listitem_view_main_container);
        vTitleTextView = (TextView) findViewById(R.id.poi__traffic_listitem_view_title_textview);
        vFavoriteStarImageView = (ImageView) findViewById(R.id.poi__traffic_listitem_view_favorite_icon);
        vSegmentTextView = (TextView) findViewById(R.id.poi__traffic_listitem_view_middle_title_textview);
        vDistanceTextView = (TextView) findViewById(R.id.poi__traffic_listitem_view_distance_textview);
        vStreetNameTextView = (TextView) findViewById(R.id.poi__traffic_listitem_event_address_textview);
        vSubtitleTextView = (TextView)findViewById(R.id.poi__traffic_listitem_view_subtitle_textview);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Bus delivery is tied to the window lifetime: events reach this row only between this
        // register call and the unregister in onDetachedFromWindow.
        BusProvider.sApplicationBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        BusProvider.sApplicationBus.unregister(this);
    }

    /**
     * Setzt den Hintergrund des Listitems auf transparent/nicht vorhanden.
     */
    public void removeBackgroundColor(){
        vMainContainer.setBackgroundResource(0);
    }

    public void removeIcon(){
        // INVISIBLE rather than GONE, so the icon keeps its space and the text columns do not
        // shift.
        vIconImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Methode setzt das POIModel, aktualisiert danach die Anzeige, d.h. ruft init() und danach
     * updateViewAccordingToModel() auf.
     */
    @Override
    public void setPOIModel(POIModel model) {
        // The model must be assigned before updateViewAccordingToModel runs, because that method
        // and its helpers read only the field.
        mPOIModel = model;
        // The view fields are looked up again before the model is drawn. The layout is only
        // inflated once.
        init();
        updateViewAccordingToModel();
    }

    @Override
    public POIModel getPOIModel() {
        return mPOIModel;
    }

    protected void updateViewAccordingToModel() {
        // Hidden first for every model, and no branch below makes it visible again.
        vPartnerCapIconImageView.setVisibility(View.GONE);
        // The three type checks are separate ifs. A model of none of these types changes only the
        // partner icon and the favorite star, and the texts and icon keep what the previous model
        // set.
        if (mPOIModel instanceof TrafficEvent) {
            TrafficEvent trafficEvent = (TrafficEvent) mPOIModel;
            vSubtitleTextView.setVisibility(View.GONE);
            vTitleTextView.setText(TrafficEvent.getTitle(trafficEvent.getEventType()));

            // A null or empty street number hides the street line instead of leaving an empty row.
            if (trafficEvent.getStreetNumber() != null && !trafficEvent.getStreetNumber().isEmpty()) {
                vStreetNameTextView.setText(trafficEvent.getStreetNumber());
                vStreetNameTextView.setVisibility(View.VISIBLE);
            } else {
                vStreetNameTextView.setVisibility(View.GONE);
            }
            if (trafficEvent.getSegment() != null && !trafficEvent.getSegment().isEmpty()) {
                vSegmentTextView.setText(trafficEvent.getSegment());
                vSegmentTextView.setVisibility(View.VISIBLE);
            } else {
                vSegmentTextView.setVisibility(View.GONE);
            }

            updateViewAccordingToDistance();

            // The icon name is derived from the event type and then loaded through the app
            // resources and package name. The same type also supplies the accessibility
            // description below.
            Bitmap aBitmap = TrafficUtils.getTrafficIcon(TrafficUtils.getTrafficEventIconName(trafficEvent.getEventType()), getResources(), getContext().getPackageName());

            vIconImageView.setImageBitmap(aBitmap);
            vIconImageView.setContentDescription(TrafficUtils.getTrafficEventIconDescription(trafficEvent.getEventType()));
        }

        if (mPOIModel instanceof WidgetTrafficEvent) {
            WidgetTrafficEvent widgetTrafficEvent = (WidgetTrafficEvent) mPOIModel;
            vSubtitleTextView.setVisibility(View.GONE);
            vTitleTextView.setText(TrafficEvent.getTitle(widgetTrafficEvent.getTrafficEventType()));

            widgetTrafficEvent.getStreet();
            // This branch calls isEmpty directly, so it needs non-null street and segment values
            // from the widget event.
            if (!widgetTrafficEvent.getStreet().isEmpty()) {
                vStreetNameTextView.setText(widgetTrafficEvent.getStreet());
                vStreetNameTextView.setVisibility(View.VISIBLE);
            } else {
                vStreetNameTextView.setVisibility(View.GONE);
            }
            widgetTrafficEvent.getSegment();
            if (!widgetTrafficEvent.getSegment().isEmpty()) {
                vSegmentTextView.setText(widgetTrafficEvent.getSegment());
                vSegmentTextView.setVisibility(View.VISIBLE);
            } else {
                vSegmentTextView.setVisibility(View.GONE);
            }
            updateViewAccordingToDistance();

            Bitmap aBitmap = TrafficUtils.getTrafficIcon(TrafficUtils.getTrafficEventIconName(widgetTrafficEvent.getTrafficEventType()), getResources(), getContext().getPackageName());

            vIconImageView.setImageBitmap(aBitmap);
            vIconImageView.setContentDescription(TrafficUtils.getTrafficEventIconDescription(widgetTrafficEvent.getTrafficEventType()));
        }
        // Runs between the event branches and the webcam branch. It therefore applies to every
        // model type, but only models that implement Favorite affect the star.
        updateFavoriteState();

        if (mPOIModel instanceof TrafficWebCam) {
            TrafficWebCam webCam = (TrafficWebCam) mPOIModel;
            vTitleTextView.setText(webCam.getWebCamTitle());
            vSegmentTextView.setVisibility(View.GONE);
            // The segment line and partner icon are never shown for webcams. The subtitle carries
            // the road kilometre instead.
            vPartnerCapIconImageView.setVisibility(View.GONE);


            // For a street km of "12,5" the subtitle reads "bei KM 12,5". A null or empty value
            // hides the subtitle.
            if (webCam.getStreetKm() == null || webCam.getStreetKm().isEmpty()) {
                vSubtitleTextView.setVisibility(View.GONE);
            } else {
                vSubtitleTextView.setText(String.format("bei KM %s", webCam.getStreetKm()));
                vSubtitleTextView.setVisibility(View.VISIBLE);
            }
            if (webCam.getStreetName() != null && !webCam.getStreetName().isEmpty()) {
                vStreetNameTextView.setText(webCam.getStreetName());
                vStreetNameTextView.setVisibility(View.VISIBLE);
            } else {
                vStreetNameTextView.setVisibility(View.GONE);
            }

            updateViewAccordingToDistance();

            Bitmap aBitmap = TrafficUtils.getTrafficIcon(TrafficUtils.getWebCamIconName(), getResources(), getContext().getPackageName());

            vIconImageView.setImageBitmap(aBitmap);
            vIconImageView.setContentDescription(TrafficUtils.getWebCamIconDescription());
        }

    }

    private void updateFavoriteState() {
        // For models that are not Favorite the star keeps whatever visibility it already had.
        if (mPOIModel instanceof Favorite) {
            boolean isFavorite = ((Favorite) mPOIModel).isFavorite();
            if (isFavorite) {
                vFavoriteStarImageView.setVisibility(VISIBLE);
            }else{
                vFavoriteStarImageView.setVisibility(GONE);
            }
        }
    }

    protected void updateViewAccordingToDistance() {
        // The distance is computed only when both a model and a reported location exist. A null or
        // empty result from DistanceCalculator hides the text as well, so no stale distance stays
        // on screen.
        String distanceText = null;
        if (mPOIModel != null && mLastReportedLocation != null) {
            distanceText = DistanceCalculator.calculateDistance(mPOIModel, mLastReportedLocation);
        }
        if (distanceText != null && !distanceText.isEmpty()) {
            vDistanceTextView.setText(distanceText);
            vDistanceTextView.setVisibility(View.VISIBLE);
        } else {
            vDistanceTextView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onLocationChanged(LocationChangedEvent event) {
        // The location is stored before recomputing so that models set later through setPOIModel
        // also get a distance without waiting for the next event.
        mLastReportedLocation = event.mLocation;

        updateViewAccordingToDistance();
    }

    @Subscribe
    public void onFavoriteListChanged(FavoriteListChangedEvent event) {
        // Reads isFavorite from the current model again, so the star follows a favorite list
        // change without redrawing the rest of the row.
        updateFavoriteState();
    }

}
