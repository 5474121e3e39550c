/*
 * Shows a traffic-report form built from an inflated layout plus a Google map in lite mode, and
 * forwards every user action to a TrafficReportViewPresenter taken from a PresenterCache found
 * through the context. The presenter gets this view in onAttachedToWindow and loses it in
 * onDetachedFromWindow. It is also told when the map is ready, and from then on
 * setSelectedPositionMarker can draw on the map. setItem chooses which form sections show for a
 * given Mode. The getters read back the address, email and notes. setLoading shows the progress
 * bar and blocks the buttons, and addMapViewToParent and removeMapViewFromParent move the map in
 * and out of the view tree.
 */
package at.talvenex.subapptrafficreporter.fragment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.subapptrafficreporter.R;
import at.talvenex.subapptrafficreporter.backend.TrafficReporterCause;
import at.talvenex.subapptrafficreporter.fragment.TrafficReportConfigAdapter;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import pepper.android.location.LocationUtil;

public class TrafficReportView extends FrameLayout {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Instance Variables
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private TrafficReportViewPresenter mPresenter;
    /**
     * Null until setItem is first called; getMode returns it unchanged.
     */
    private Mode                       mMode;

    //Map
    private GoogleMap vGoogleMap;

    //Views
    private RelativeLayout vRootContainer;
    private View           mHeaderLinearLayout;
    /**
     * Visible in single-report mode and GONE in both multi-post modes.
     */
    private View           mapSpaceHolder;
    private RelativeLayout mRelativeLayoutAddressContainer;
    private RelativeLayout mRelativeLayoutEmailContainer;
    private RelativeLayout mRelativeLayoutPictureContainer;
    private MapView        mMapView;
    private TextView mTextViewAddress;
    private ImageButton    mImageButtonAddress;
    private RelativeLayout vMapContainer;
    private EditText  mEditTextNotes;
    private EditText  mEditTextEmail;
    private ViewGroup mImageContainer;
    private ImageView mUserImageImageView;
    /**
     * Only the multi-post modes change it, setting it INVISIBLE so it keeps its space in the
     * layout.
     */
    private View       mFab;
    private ImageButton mImageButtonPrivacyPolicy;
    private ImageButton mImageButtonAddPicture;
    private ImageButton mImageButtonRemovePicture;

    private Button                mButton;
    private TextView              mHeaderTextView;
    private ImageView             mHeaderImageView;
    private ProgressBar           mProgressBar;
    /**
     * Clickable and routed to the privacy-policy handler; shown only in the multi-post modes and
     * GONE in single-report mode.
     */
    private View                  vTransferredDataInformationView;

    //Flags
    private boolean mIsLoading;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Listener
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private OnClickListener onFabClic = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The presenter comes from a cache lookup in init, so a click is silently ignored when
            // that lookup gave null.
            if(mPresenter != null){
                mPresenter.onFabClick();
            }
        }
    };

    /**
     * Forwards to the presenter's onFabClick, so the address button and the floating action button
     * start the same presenter action.
     */
    private OnClickListener onAddressButtonClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mPresenter != null){
                mPresenter.onFabClick();
            }
        }
    };

    private OnClickListener onAddPictureClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mPresenter != null){
                mPresenter.onAddPictureClick();
            }
        }
    };

    private OnClickListener onRemovePictureClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mPresenter != null){
                mPresenter.onRemovePictureClick();
            }
        }
    };


    private OnClickListener onButtonClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mPresenter != null){
                mPresenter.onButtonClick();
            }
        }
    };

    /**
     * Shared by the privacy-policy image button and the transferred-data text container, so
     * tapping either one reaches onPrivacyPolicyClick.
     */
    private OnClickListener onPrivacyPolicyClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mPresenter != null){
                mPresenter.onPrivacyPolicyClick();
            }
        }
    };




    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Enumeration
    ////////////////////////////////////////////////////////////////////////////////////////////////

    enum Mode {
        /**
         * SINGLE_DATA_REPORT shows address, email, picture and map spacer. Both multi-post values
         * hide address and email. MULTI_POST_VECTOR_EXISTING_REPORT also hides and clears the
         * picture and shows the stop text on the button.
         */
        SINGLE_DATA_REPORT,
        MULTI_POST_VECTOR_NEW_REPORT,
        MULTI_POST_VECTOR_EXISTING_REPORT,
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public TrafficReportView(Context context){
        // All constructors chain to the three-argument one, so views made in code and views
        // inflated from XML both run init.
        this(context, null);
    }

    public TrafficReportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrafficReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Initialization
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void init(){
        // The context must return a PresenterCache for this service name, or the getPresenter call
        // on the next line fails with a NullPointerException.
        PresenterCache presenterCache = (PresenterCache) getContext().getSystemService(PresenterCache.class.getName());
        mPresenter = (TrafficReportViewPresenter)presenterCache.getPresenter(TrafficReportViewPresenter.class.getName());
        // attachToRoot is true, so the layout's children become children of this FrameLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.traffic_reporter__report_layout, this, true);
        vRootContainer = (RelativeLayout) findViewById(R.id.traffic_reporter__root_container);

        GoogleMapOptions mapOptions = new GoogleMapOptions();
        // Lite mode draws the map as a static image, and mapToolbarEnabled(false) removes the
        // overlay buttons.
        mapOptions.liteMode(true);
        mapOptions.mapToolbarEnabled(false);

        mMapView = new MapView(getContext(), mapOptions);
        // The map fills the width, and its height comes from a dimension resource converted to
        // pixels and cut to an int.
        mMapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.report__layout_map_height)));

        vMapContainer = (RelativeLayout) findViewById(R.id.report__map_view_container);
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // the map view is detached from any earlier parent first.
        if (mMapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mMapView.getParent()).removeView(mMapView);
        }
        vMapContainer.addView(mMapView);

        // vGoogleMap stays null until this callback runs, and until then setSelectedPositionMarker
        // does nothing; onMapReady lets the presenter place the marker once drawing is possible.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                vGoogleMap = googleMap;
                mPresenter.onMapReady();
            }
        });

        mProgressBar        = (ProgressBar) findViewById(R.id.report__progressbar);
        mHeaderLinearLayout = (View) findViewById(R.id.report__header_layout_container);
        mHeaderImageView    = (ImageView)findViewById(R.id.report__header_icon);
        mHeaderTextView     = (TextView)findViewById(R.id.report__header_text);

        mapSpaceHolder = (View) findViewById(R.id.report__map_space);

        mRelativeLayoutAddressContainer    = (RelativeLayout) findViewById(R.id.report__address_layout_container);
        mTextViewAddress                    = (TextView) findViewById(R.id.report_text_view_address);
        mImageButtonAddress                = (ImageButton) findViewById(R.id.report__address_button);
        // The address button gets its listener here; its enabled state is later switched by
        // setLoading.
        mImageButtonAddress.setOnClickListener(onAddressButtonClick);

        mEditTextNotes                    = (EditText) findViewById(R.id.report__notes_edit_text);
        mEditTextEmail                    = (EditText) findViewById(R.id.report__email_edit_text);
        mRelativeLayoutEmailContainer     = (RelativeLayout) findViewById(R.id.report__email_layout_container);
        mImageButtonAddPicture               = (ImageButton) findViewById(R.id.report__add_picture_button);
        mImageButtonAddPicture.setOnClickListener(onAddPictureClick);

        mRelativeLayoutPictureContainer         = (RelativeLayout) findViewById(R.id.report__notes_layout_container);
        mImageContainer                           = (ViewGroup) findViewById(R.id.report__picture_layout_container);
        mUserImageImageView                       = (ImageView) findViewById(R.id.report__image_view_picture);
        mImageButtonRemovePicture               = (ImageButton) findViewById(R.id.report__remove_picture_button);
        mImageButtonRemovePicture.setOnClickListener(onRemovePictureClick);


        //Button
        mButton                          = (Button) findViewById(R.id.report__button);
        // The main action button, whose label each mode method changes between the report and stop
        // strings.
        mButton.setOnClickListener(onButtonClick);
        mImageButtonPrivacyPolicy               = (ImageButton) findViewById(R.id.report__privacy_policy_button);
        mImageButtonPrivacyPolicy.setOnClickListener(onPrivacyPolicyClick);

        vTransferredDataInformationView = (View)findViewById(R.id.report_privacy_policy_text_container);
        // Wiring the container itself means a tap anywhere on the transferred-data text opens the
        // privacy policy, not only the image button.
        vTransferredDataInformationView.setOnClickListener(onPrivacyPolicyClick);

        mFab                             = (View) findViewById(R.id.report__floating_action_button);
        mFab.setOnClickListener(onFabClic);


    }

    /**
     * Returns the same MapView instance that init built and that addMapViewToParent and
     * removeMapViewFromParent move.
     */
    public MapView getMapView(){
        return mMapView;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Data Binding
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void setItem(TrafficReporterCause reportCause, Mode mode) {
        // The mode is stored even when reportCause is null, although the update below then changes
        // nothing.
        mMode = mode;
        updateViewAccordingToReportCause(reportCause, mode);
    }

    public void updateViewAccordingToReportCause(TrafficReporterCause reportCause, Mode mode){

        // With a null cause the header icon and all visibilities stay as they were.
        if(reportCause != null) {
            // The header icon is looked up from the cause's reporter type through the adapter's
            // static mapping.
            int imageResource = TrafficReportConfigAdapter.getImageResourceIdForType(reportCause.getReporterType());
            mHeaderImageView.setImageResource(imageResource);

            // mode must be non-null whenever reportCause is non-null, because equals is called on
            // it.
            if (mode.equals(Mode.SINGLE_DATA_REPORT)) {
                showSingleVectorReportView();
            } else if (mode.equals(Mode.MULTI_POST_VECTOR_NEW_REPORT)) {
                showMultipostVectorReportView(mode);
            }else if(mode.equals(Mode.MULTI_POST_VECTOR_EXISTING_REPORT)){
                showMultipostVectorReportView(mode);
            }else{
                showSingleVectorReportView();
            }
        }

    }

    /**
     * Shows every form section, restores the default button text and hides the transferred-data
     * note; it does not change the floating action button's visibility.
     */
    private void showSingleVectorReportView(){
        if(mHeaderLinearLayout != null){
            mHeaderLinearLayout.setVisibility(VISIBLE);
        }
        if(mapSpaceHolder != null){
            mapSpaceHolder.setVisibility(VISIBLE);
        }
        if(mRelativeLayoutAddressContainer != null){
            mRelativeLayoutAddressContainer.setVisibility(VISIBLE);
        }
        if(mRelativeLayoutEmailContainer != null){
            mRelativeLayoutEmailContainer.setVisibility(VISIBLE);
        }
        if(mRelativeLayoutPictureContainer != null){
            mRelativeLayoutPictureContainer.setVisibility(VISIBLE);
        }
        if(mButton != null){
            mButton.setText(getContext().getString(R.string.report__button_text));
        }
        if(vTransferredDataInformationView != null){
            vTransferredDataInformationView.setVisibility(GONE);
        }
    }

    /**
     * Hides the map spacer, address and email sections and the floating action button, then shows
     * the transferred-data note. The picture section and the button label depend on whether the
     * report is new or already exists.
     */
    private void showMultipostVectorReportView(Mode mode){
        if(mHeaderLinearLayout != null){
            mHeaderLinearLayout.setVisibility(VISIBLE);
        }
        if(mapSpaceHolder != null){
            mapSpaceHolder.setVisibility(GONE);
        }
        if(mFab != null) {
            mFab.setVisibility(INVISIBLE);
        }
        if(mRelativeLayoutAddressContainer != null){
            mRelativeLayoutAddressContainer.setVisibility(GONE);
        }
        if(mRelativeLayoutEmailContainer != null){
            mRelativeLayoutEmailContainer.setVisibility(GONE);
        }

        // For an existing report the picked image is cleared before its container is hidden, so a
        // later new report does not show the old picture.
        if(mode.equals(Mode.MULTI_POST_VECTOR_EXISTING_REPORT)){
            if(mRelativeLayoutPictureContainer != null){
                mRelativeLayoutPictureContainer.setVisibility(GONE);
            }
            if(mImageContainer != null){
                mUserImageImageView.setImageDrawable(null);
                mImageContainer.setVisibility(GONE);
            }
            if(mButton != null){
                mButton.setText(getContext().getString(R.string.report__button_text_stop));
            }
        }else{
            if(mRelativeLayoutPictureContainer != null){
                mRelativeLayoutPictureContainer.setVisibility(VISIBLE);
            }
            if(mButton != null){
                mButton.setText(getContext().getString(R.string.report__button_text));
            }
        }

        if(vTransferredDataInformationView != null){
            vTransferredDataInformationView.setVisibility(VISIBLE);
        }
    }

    public Mode getMode(){
        return mMode;
    }


    /**
     * A null header text is ignored and the previous text stays.
     */
    public void setHeaderText(String headerText){
        if(mHeaderTextView != null && headerText != null){
            mHeaderTextView.setText(headerText);
        }
    }

    /**
     * Returns an empty string when the address text is empty; null is returned only when the text
     * view was not found.
     */
    public String getAddress(){
        if(mTextViewAddress != null){
            return mTextViewAddress.getText().toString();
        }
        return null;
    }

    public void setAddress(String address){
        if(mTextViewAddress != null){
            mTextViewAddress.setText(address);
        }
    }

    public String getEmail(){
        if(mEditTextEmail != null){
            return mEditTextEmail.getText().toString();
        }

        return null;
    }

    /**
     * A null email is ignored, so passing null cannot clear the field; an empty string has to be
     * passed instead.
     */
    public void setEmail(String email){
        if(mEditTextEmail != null && email != null){
            mEditTextEmail.setText(email);
        }
    }


    public String getNotes() {
        if(mEditTextNotes != null){
            return mEditTextNotes.getText().toString();
        }

        return null;
    }


    /**
     * A non-null bitmap shows the preview and hides the add button with INVISIBLE, which keeps its
     * space in the layout. Null clears the image, hides the preview container and shows the add
     * button again.
     */
    public void setImage(Bitmap image){
        if(image != null){
            mUserImageImageView.setImageBitmap(image);
            mImageContainer.setVisibility(VISIBLE);
            mImageButtonAddPicture.setVisibility(INVISIBLE);
        }else{
            mUserImageImageView.setImageBitmap(null);
            mImageContainer.setVisibility(GONE);
            mImageButtonAddPicture.setVisibility(VISIBLE);
        }

    }

    /**
     * Works like setImage but loads from a URI; a null URI resets the same way, by clearing the
     * image and showing the add button.
     */
    public void setImageURI(Uri imageUri){
        if(imageUri != null){
            mUserImageImageView.setImageURI(imageUri);
            mImageContainer.setVisibility(VISIBLE);
            mImageButtonAddPicture.setVisibility(INVISIBLE);
        }else{
            mUserImageImageView.setImageBitmap(null);
            mImageContainer.setVisibility(GONE);
            mImageButtonAddPicture.setVisibility(VISIBLE);
        }
    }



    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * Despite the parameter name, this sets the single loading flag returned by isLoading. The
     * progress bar uses INVISIBLE rather than GONE, so the layout does not move. Five controls are
     * disabled while loading: the main button, the address button, the privacy-policy button, and
     * the add-picture and remove-picture buttons.
     */
    public void setLoading(boolean isMapLoading) {
        mIsLoading = isMapLoading;
        if(mIsLoading){
            if(mProgressBar != null){
                mProgressBar.setVisibility(VISIBLE);
            }
        }else{
            if(mProgressBar != null){
                mProgressBar.setVisibility(INVISIBLE);
            }
        }

        mButton.setEnabled(!mIsLoading);
        mImageButtonAddPicture.setEnabled(!mIsLoading);
        mImageButtonAddress.setEnabled(!mIsLoading);
        mImageButtonRemovePicture.setEnabled(!mIsLoading);
        mImageButtonPrivacyPolicy.setEnabled(!mIsLoading);
    }


    /**
     * Does nothing until the map callback has set vGoogleMap. With a location it clears all
     * markers, adds one marker and moves the camera to zoom 16, animated or at once. With a null
     * location it applies LocationUtil.sAustriaCameraUpdate and leaves any existing markers in
     * place.
     */
    public void setSelectedPositionMarker(Location selectedLocation, boolean shouldAnimate) {
        if (vGoogleMap != null) {
            if (selectedLocation != null) {
                vGoogleMap.clear();
                LatLng latLng = new LatLng(selectedLocation.getLatitude(), selectedLocation.getLongitude());
                vGoogleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.oeamtclib__generic_location_marker)));
                if(shouldAnimate){
                    vGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                }else{
                    vGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                }
            } else {
                vGoogleMap.moveCamera(LocationUtil.sAustriaCameraUpdate);
            }
        }
    }



    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter holds this view only while it is attached to a window, through the
        // takeView and dropView pair.
        mPresenter.takeView(this);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }


    /**
     * Puts the map view back at index 0 of its container, and the container back at index 0 of the
     * root, so both are drawn below their siblings. Each view is first detached from its current
     * parent, because addView throws when a parent is already set.
     */
    public void addMapViewToParent(){
        if (mMapView != null && mMapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mMapView.getParent()).removeView(mMapView);
        }

        vMapContainer.removeView(mMapView);
        vMapContainer.addView(mMapView, 0);

        if (vMapContainer != null && vMapContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) vMapContainer.getParent()).removeView(vMapContainer);
        }
        vRootContainer.removeView(vMapContainer);

        vRootContainer.addView(vMapContainer, 0);

    }

    /**
     * Detaches the map from its container and the container from the root; addMapViewToParent
     * reverses both steps.
     */
    public void removeMapViewFromParent() {
        vMapContainer.removeView(mMapView);
        vRootContainer.removeView(vMapContainer);
    }
}
