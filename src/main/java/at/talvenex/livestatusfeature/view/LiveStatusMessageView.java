/*
 * Shows one live status message as a chat-style bubble in a vertical LinearLayout. Construction
 * inflates the layout and creates each content view once, adding it to the message container. Each
 * setLiveStatusMessage call then hides every child and shows only the parts that fit the message's
 * sender, type and predefined identifier, plus a time label. Taps in the content views reach
 * mActionDelegate, either through lambdas or through static listener classes that hold this view
 * by WeakReference. Those listeners and the map-ready callback read mLiveStatusMessage when they
 * run, so they act on the most recently set message.
 */
package at.talvenex.livestatusfeature.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusGsonResponse.AssistanceLiveStatus;
import at.talvenex.baseassistance.backend.models.live_status.AssistanceLiveStatusGsonResponse.AssistanceLiveStatus.AssistanceLiveStatusMessage;
import at.talvenex.livestatusfeature.LiveStatusMessageActionDelegate;
import at.talvenex.livestatusfeature.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalroto.common.utils.DateTimeHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The content views are reused across messages, so every field below lives as long as the view,
 * and only visibility and bound data change per message.
 */
public class LiveStatusMessageView extends LinearLayout {

    private LinearLayout vMessageViewContainer;
    private TextView vTimeSpanTextView;

    /**
     * Message currently bound. Click handlers and the map-ready callback read it when they fire,
     * not when they were registered.
     */
    private AssistanceLiveStatusMessage mLiveStatusMessage;
    private LiveStatusMessageHTMLContentView vLiveStatusMessageHTMLContentView;
    private LiveStatusMessageLocationContentView vLiveStatusMessageLocationContentView;
    /**
     * Replaced on every setLiveStatusMessage call; initializeLocationView hands this field to
     * createMapView.
     */
    private Bundle mSavedInstanceState; // for maps
    private LiveStatusIncidentCreatedContentView vLiveStatusIncidentCreatedContentView;
    private LiveStatusMessageRequestConfirmedContentView vLiveStatusMessageRequestConfirmedContentView;
    private LiveStatusMessageSendCarPapersContentView vLiveStatusMessageSendCarPapersContentView;
    private LiveStatusMessageWhileWaitingContentView vLiveStatusMessageWhileWaitingContentView;
    private LiveStatusMessageQuestionContentView vLiveStatusMessageQuestionContentView;
    private LiveStatusMessageImageContentView vLiveStatusMessageImageContentView;
    private LiveStatusMessageInAppLinksContentView vLiveStatusMessageInAppLinksContentView;

    /**
     * Receives every user action from the content views. Only the delegate constructor assigns it.
     */
    private LiveStatusMessageActionDelegate mActionDelegate;

    /**
     * Constructor for views built in code; the delegate is stored before init so that the
     * listeners created during init can reach it later.
     */
    public LiveStatusMessageView(Context context, LiveStatusMessageActionDelegate delegate) {
        super(context);
        this.mActionDelegate = delegate;
        init();
    }

    /**
     * The XML constructors do not assign mActionDelegate.
     */
    public LiveStatusMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveStatusMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // attachToRoot is true, so the layout's views become children of this view; this must
        // happen before onFinishInflate looks up their ids.
        LayoutInflater.from(getContext()).inflate(R.layout.assistance__live_status_message_view, this, true);
        this.setOrientation(LinearLayout.VERTICAL);
        // A view built in code does not get onFinishInflate from inflation, so it is called here.
        // If it runs a second time, the null checks in the initialize methods stop content views
        // from being created or added twice.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vMessageViewContainer = findViewById(R.id.message_view_container);
        vTimeSpanTextView = findViewById(R.id.message_view_timespan);

        // Content views are appended after whatever children the layout already gave the
        // container.
        initializeAllViews();
    }

    /**
     * Binds a new message. Because the content views are reused, everything is hidden first so
     * that nothing from the previous message stays visible.
     */
    public void setLiveStatusMessage(AssistanceLiveStatus.AssistanceLiveStatusMessage message, Bundle savedInstanceStateBundle){
        this.mLiveStatusMessage = message;
        this.mSavedInstanceState = savedInstanceStateBundle;

        hideAllViews();
        updateViewAccordingToMessage(mLiveStatusMessage);
    }

    /**
     * Hides every child of the container, both content views and any children from the layout.
     * Only the display methods make them visible again.
     */
    private void hideAllViews() {
        if (vMessageViewContainer.getChildCount() > 0){
            for (int i = 0; i < vMessageViewContainer.getChildCount(); i++){
                vMessageViewContainer.getChildAt(i).setVisibility(GONE);
            }
        }
    }

    /**
     * Sender styling comes first, then the content for the message type, then the time label.
     */
    private void updateViewAccordingToMessage(AssistanceLiveStatus.AssistanceLiveStatusMessage message) {
        this.mLiveStatusMessage = message;

        setupViewFromMessageSender();
        setupViewFromMessageType();
        updateTimeSpanView(mLiveStatusMessage.timestamp);
    }

    /**
     * Builds a fresh rounded background each call. The 11 dp radius is converted to pixels by
     * density, for example 11 × 2.0 = 22 px.
     */
    private void setBackgroundColorDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        float cornerRadius = 11 * this.getResources().getDisplayMetrics().density;
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(color);
        vMessageViewContainer.setBackground(gradientDrawable);
    }

    /**
     * The sender decides the bubble colour, its side and its asymmetric padding. A sender other
     * than these two strings changes nothing, so the styling from the previously bound message
     * stays.
     */
    private void setupViewFromMessageSender() {
        int paddingLeftRightMin = (int)getResources().getDimension(R.dimen.live_status_message_view_padding_left_right_min);
        int paddingLeftRightMax = (int)getResources().getDimension(R.dimen.live_status_message_view_padding_left_right_max);
        // Fresh params each call; they are given to the time label so it sits on the same side as
        // the bubble.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        switch (mLiveStatusMessage.getMessageSender()) {
            case "club2customer":
                setBackgroundColorDrawable(ResourcesCompat.getColor(getResources(), at.talvenex.baseshared.R.color.talvenex_yellow, null));
                // The padding goes on this outer view, not on the bubble. The wide gap lands on
                // the side away from the bubble: here the left gap is the min value and the right
                // gap the max value.
                setPadding(paddingLeftRightMin, 0, paddingLeftRightMax, 0);
                layoutParams.gravity = Gravity.LEFT;
                vTimeSpanTextView.setLayoutParams(layoutParams);
                setGravity(Gravity.LEFT);
                break;
            case "customer2club":
                setBackgroundColorDrawable(ResourcesCompat.getColor(getResources(), at.talvenex.baseshared.R.color.white, null));
                setPadding(paddingLeftRightMax, 0, paddingLeftRightMin, 0);
                layoutParams.gravity = Gravity.RIGHT;
                vTimeSpanTextView.setLayoutParams(layoutParams);
                setGravity(Gravity.RIGHT);
                break;
        }
    }

    /**
     * The message type picks which content views to show. "binary" shows only image messages
     * (caption plus image). "incident_created" with a submitted request shows the incident view
     * and the location. Without one it falls through to the predefined handling. Any other type
     * tries text, location, question buttons and in-app links, and each one shows only if its own
     * data is present.
     */
    private void setupViewFromMessageType() {
        switch (mLiveStatusMessage.getMessageType()) {
            case "binary":
                // Binary messages whose mime type does not start with "image/" leave every content
                // view hidden.
                if (mLiveStatusMessage.mimeType.startsWith("image/")) {
                    displayDataText();
                    displayImageContentView();
                }
                break;
            case "incident_created":
                if (mLiveStatusMessage.submittedRequest != null) {
                    displayIncidentCreatedView();
                    displayLocationView();
                    break;
                }
                // without a submitted request it is handled like a predefined message
            case "predefined":
                // An unknown or missing predefined identifier leaves every content view hidden.
                if (mLiveStatusMessage.predefinedDataIdentifier == null) {
                    break;
                }
                // Identifiers are compared exactly, so case matters.
                switch (mLiveStatusMessage.predefinedDataIdentifier) {
                    case "transmit_document":
                        displaySendCarPapersView();
                        break;
                    case "while_waiting":
                        displayWhileWaitingView();
                        break;
                    // "cancel_element" shows the request-confirmed view, which is the one wired to
                    // the cancel listener.
                    case "cancel_element":
                        displayCancelElementView();
                        break;
                    default:
                        break;
                }
                break;
            // This includes the "question" type; displayQuestionButtons makes its own type check.
            default:
                displayDataText();
                displayLocationView();
                displayQuestionButtons();
                displayInAppLinks();
        }
    }

    /**
     * The label is hidden first, so a message without a timestamp does not keep the previous
     * message's time text.
     */
    private void updateTimeSpanView(Date date){
        vTimeSpanTextView.setVisibility(GONE);
        if (date != null){
            vTimeSpanTextView.setVisibility(VISIBLE);
            vTimeSpanTextView.setText(getFormattedTimeSpanFromDate(date));
        }
    }

    /**
     * Builds "<day>, HH:mm". The day is "Heute" when DateTimeHelper.isToday matches, the German
     * weekday name when isPastButNotOlderThan7Days matches, and otherwise the day number and
     * German month name. For example, 3 March at 14:05 with neither helper matching gives "3.März,
     * 14:05".
     */
    private String getFormattedTimeSpanFromDate(Date date){
        if (date == null)
            return null;

        // The time part always uses the 24-hour HH:mm pattern; only the day part is fixed to
        // German.
        String timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);

        String timeSpanString;
        if (DateTimeHelper.isToday(date)){
            timeSpanString = "Heute";
        }else if (DateTimeHelper.isPastButNotOlderThan7Days(date)){
            timeSpanString = new SimpleDateFormat("EEEE", Locale.GERMAN).format(date); // display name
        }else{
            timeSpanString = new SimpleDateFormat("d.MMMM", Locale.GERMAN).format(date); // display date
        }

        StringBuilder sb = new StringBuilder();
        sb.append(timeSpanString + ", ");
        sb.append(timeFormat);

        return sb.toString();
    }

    /**
     * The order of these calls is the order in which the content views are added to the container,
     * so it fixes their order among its children.
     */
    private void initializeAllViews() {
        initializeDataText();
        initializeIncidentCreatedView();
        initializeLocationView();
        initializeSendCarPapersView();
        initializeCancelElementView();
        initializeWhileWaitingView();
        initializeImageContentView();
        initializeInAppLinks();
        initializeQuestionButtons();
    }

    private void initializeInAppLinks() {
        if (vLiveStatusMessageInAppLinksContentView == null) {
            vLiveStatusMessageInAppLinksContentView = new LiveStatusMessageInAppLinksContentView(getContext());
            // The link string is parsed to a Uri only when tapped. This lambda holds this view
            // strongly, unlike the static listener classes.
            vLiveStatusMessageInAppLinksContentView.setOnLinkClickedListener(link -> mActionDelegate.onInAppLinkClicked(Uri.parse(link)));
            vMessageViewContainer.addView(vLiveStatusMessageInAppLinksContentView);
        }
    }

    private void displayInAppLinks() {
        // Null links keep the view hidden; a non-null but empty collection still shows it.
        if (mLiveStatusMessage.inappLinks != null) {
            vLiveStatusMessageInAppLinksContentView.setVisibility(VISIBLE);
            vLiveStatusMessageInAppLinksContentView.setLinks(mLiveStatusMessage.inappLinks);
        }
    }

    private void initializeQuestionButtons() {
        if (vLiveStatusMessageQuestionContentView == null) {
            vLiveStatusMessageQuestionContentView = new LiveStatusMessageQuestionContentView(getContext());
            // The listener is created once and reads mLiveStatusMessage at tap time, so it always
            // reports against the current message.
            vLiveStatusMessageQuestionContentView.setOnQuestonButtonClickedListener(new OnQuestionButtonClickedListener(this));
            vMessageViewContainer.addView(vLiveStatusMessageQuestionContentView);
        }
    }

    private void displayQuestionButtons() {
        // The type test ignores case, so "Question" also shows buttons; null buttons keep the view
        // hidden.
        if (mLiveStatusMessage.getMessageType().equalsIgnoreCase("question") && mLiveStatusMessage.questionButtons != null) {
            vLiveStatusMessageQuestionContentView.setVisibility(VISIBLE);
            // The message identifier is passed along so that a tapped answer can be reported with
            // the question it belongs to.
            vLiveStatusMessageQuestionContentView.setQuestionButtons(mLiveStatusMessage.identifier, mLiveStatusMessage.questionButtons);
        }
    }

    private void initializeDataText() {
        if (vLiveStatusMessageHTMLContentView == null) {
            vLiveStatusMessageHTMLContentView = new LiveStatusMessageHTMLContentView(getContext());
            vMessageViewContainer.addView(vLiveStatusMessageHTMLContentView);
        }
    }

    private void displayDataText() {
        // A null or empty text keeps the HTML view hidden. The message type goes with the text to
        // the HTML view.
        if (mLiveStatusMessage.dataText != null && !mLiveStatusMessage.dataText.isEmpty()) {
            vLiveStatusMessageHTMLContentView.setVisibility(VISIBLE);
            vLiveStatusMessageHTMLContentView.setDataText(mLiveStatusMessage.dataText, mLiveStatusMessage.getMessageType());
        }
    }

    private void initializeLocationView() {
        if (vLiveStatusMessageLocationContentView == null) {
            vLiveStatusMessageLocationContentView = new LiveStatusMessageLocationContentView(getContext());
            // The map is created only once, here during construction, with the value
            // mSavedInstanceState holds at that moment.
            vLiveStatusMessageLocationContentView.createMapView(mSavedInstanceState);
            vLiveStatusMessageLocationContentView.setOnMapReadyCallback(new GoogleMapReadyCallbackListener(this));
            // Reads the location of the message bound at tap time.
            vLiveStatusMessageLocationContentView.setOnClickListener(view -> {
                mActionDelegate.onLocationClicked(mLiveStatusMessage.location.lat, mLiveStatusMessage.location.lon);
            });
            vMessageViewContainer.addView(vLiveStatusMessageLocationContentView);
        }
    }

    private void displayLocationView() {
        // Whether the location is shown rests entirely on isPositionDataValid.
        if (mLiveStatusMessage.isPositionDataValid()){
            vLiveStatusMessageLocationContentView.setVisibility(VISIBLE);
            vLiveStatusMessageLocationContentView.setLocation(mLiveStatusMessage.location);
        }
    }

    private void initializeIncidentCreatedView() {
        if (vLiveStatusIncidentCreatedContentView == null) {
            vLiveStatusIncidentCreatedContentView = new LiveStatusIncidentCreatedContentView(getContext());
            vMessageViewContainer.addView(vLiveStatusIncidentCreatedContentView);
        }
    }

    /**
     * No null check here: the only caller reaches it after confirming submittedRequest is not
     * null.
     */
    private void displayIncidentCreatedView() {
        vLiveStatusIncidentCreatedContentView.setVisibility(VISIBLE);
        vLiveStatusIncidentCreatedContentView.setSubmittedRequest(mLiveStatusMessage.submittedRequest);
    }

    private void initializeCancelElementView() {
        if (vLiveStatusMessageRequestConfirmedContentView == null) {
            vLiveStatusMessageRequestConfirmedContentView = new LiveStatusMessageRequestConfirmedContentView(getContext());
            vLiveStatusMessageRequestConfirmedContentView.setOnCancelButtonClickedListener(new OnCancelButtonClickedListener(this));
            vMessageViewContainer.addView(vLiveStatusMessageRequestConfirmedContentView);
        }
    }

    /**
     * Unlike most display methods this one always shows its view. An empty text is turned into
     * null, so "" and null reach setDataText as the same value.
     */
    private void displayCancelElementView() {
        if (mLiveStatusMessage.dataText != null && !mLiveStatusMessage.dataText.isEmpty()) {
            vLiveStatusMessageRequestConfirmedContentView.setDataText(mLiveStatusMessage.dataText);
        } else {
            vLiveStatusMessageRequestConfirmedContentView.setDataText(null);
        }
        vLiveStatusMessageRequestConfirmedContentView.setVisibility(VISIBLE);
    }

    private void initializeSendCarPapersView() {
        if (vLiveStatusMessageSendCarPapersContentView == null) {
            vLiveStatusMessageSendCarPapersContentView = new LiveStatusMessageSendCarPapersContentView(getContext());
            vMessageViewContainer.addView(vLiveStatusMessageSendCarPapersContentView);
        }
    }

    /**
     * Shown unconditionally; dataText is passed as is, even when it is null.
     */
    private void displaySendCarPapersView() {
        vLiveStatusMessageSendCarPapersContentView.setDataText(mLiveStatusMessage.dataText);
        vLiveStatusMessageSendCarPapersContentView.setVisibility(VISIBLE);
    }

    private void initializeWhileWaitingView() {
        if (vLiveStatusMessageWhileWaitingContentView == null) {
            vLiveStatusMessageWhileWaitingContentView = new LiveStatusMessageWhileWaitingContentView(getContext());
            vLiveStatusMessageWhileWaitingContentView.setOnServiceDescriptionButtonClickedListener(new OnServiceDescriptionButtonClickedListener(this));
            vLiveStatusMessageWhileWaitingContentView.setOnWordbookButtonClickedListener(new OnWordbookButtonClickedListener(this));
            vMessageViewContainer.addView(vLiveStatusMessageWhileWaitingContentView);
        }
    }

    /**
     * Only visibility changes; this view takes no message data.
     */
    private void displayWhileWaitingView() {
        vLiveStatusMessageWhileWaitingContentView.setVisibility(VISIBLE);
    }

    private void initializeImageContentView() {
        if (vLiveStatusMessageImageContentView == null) {
            vLiveStatusMessageImageContentView = new LiveStatusMessageImageContentView(getContext());
            vMessageViewContainer.addView(vLiveStatusMessageImageContentView);
        }
    }

    /**
     * The image is identified by the message identifier, not by any content field.
     */
    private void displayImageContentView() {
        String imageId = mLiveStatusMessage.identifier;
        vLiveStatusMessageImageContentView.setVisibility(VISIBLE);
        vLiveStatusMessageImageContentView.setImageId(imageId);
    }

    /**
     * Holds the message view only weakly, so the listener does not keep it reachable; once the
     * reference is cleared, taps do nothing.
     */
    private static class OnWordbookButtonClickedListener implements LiveStatusMessageWhileWaitingContentView.OnWordbookButtonClickedListener {
        private WeakReference<LiveStatusMessageView> mMessageView;

        public OnWordbookButtonClickedListener(LiveStatusMessageView messageView) {
            mMessageView = new WeakReference<>(messageView);
        }

        @Override
        public void onWordbookButtonClicked() {
            LiveStatusMessageView messageView = mMessageView.get();
            if (messageView != null) {
                messageView.mActionDelegate.onOpenWordbookClicked();
            }
        }
    }

    private static class OnServiceDescriptionButtonClickedListener implements LiveStatusMessageWhileWaitingContentView.OnServiceDescriptionButtonClickedListener {
        private WeakReference<LiveStatusMessageView> mMessageView;

        public OnServiceDescriptionButtonClickedListener(LiveStatusMessageView messageView) {
            mMessageView = new WeakReference<>(messageView);
        }

        @Override
        public void onServiceDescriptionButtonClicked() {
            LiveStatusMessageView messageView = mMessageView.get();
            if (messageView != null) {
                // Always opens the same fixed category, whatever the message holds.
                messageView.mActionDelegate.onOpenServiceDescriptionCategoryClicked("001_nach_fahrzeugausfall");
            }
        }
    }

    private static class OnQuestionButtonClickedListener implements LiveStatusMessageQuestionContentView.OnQuestionButtonClickedListener {
        private WeakReference<LiveStatusMessageView> mMessageView;

        public OnQuestionButtonClickedListener(LiveStatusMessageView messageView) {
            mMessageView = new WeakReference<>(messageView);
        }

        @Override
        public void onQuestionButton(String identifier, String answer) {
            LiveStatusMessageView messageView = mMessageView.get();
            if (messageView != null) {
                // Reports the question identifier and the chosen answer together with the dataText
                // of the message bound at tap time.
                messageView.mActionDelegate.onAnswerButtonClicked(identifier, messageView.mLiveStatusMessage.dataText, answer);
            }
        }
    }

    private static class OnCancelButtonClickedListener implements LiveStatusMessageRequestConfirmedContentView.OnCancelButtonClickedListener {
        private WeakReference<LiveStatusMessageView> mMessageView;

        public OnCancelButtonClickedListener(LiveStatusMessageView messageView) {
            mMessageView = new WeakReference<>(messageView);
        }

        @Override
        public void onCancelButtonClicked() {
            LiveStatusMessageView messageView = mMessageView.get();
            if (messageView != null) {
                messageView.mActionDelegate.onCancelButtonClicked();
            }
        }
    }

    /**
     * When the map is ready, it is centred on the bound message's location and gets a marker; with
     * no location, nothing happens.
     */
    private static class GoogleMapReadyCallbackListener implements LiveStatusMessageLocationContentView.OnGoogleMapReadyCallback {
        private WeakReference<LiveStatusMessageView> mMessageView;

        public GoogleMapReadyCallbackListener(LiveStatusMessageView messageView){
            mMessageView = new WeakReference<>(messageView);
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            LiveStatusMessageView messageView = mMessageView.get();
            if (messageView == null)
                return;

            if (messageView.mLiveStatusMessage.location == null)
                return;

            double lat = messageView.mLiveStatusMessage.location.lat;
            double lon = messageView.mLiveStatusMessage.location.lon;
            LatLng mapLocation = new LatLng(lat, lon);
            if (googleMap != null) {
                // Jumps without animation to zoom level 16 on the message position.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapLocation, 16));
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(mapLocation)
                        .icon(BitmapDescriptorFactory.fromResource(at.talvenex.baseassistance.R.drawable.assistance__pick_location_marker));
                googleMap.addMarker(markerOptions);
            }
        }
    }
}
