/*
 * Drives the detail screen for a single site. The constructor resolves the Site from favorites,
 * the dashboard or the sites engine, depending on the data source type, and fails if none is
 * found. When a section container arrives, the location, opening-hours, phone, email, services and
 * correct-data sections are added in that order and bound to the site, and each section hides
 * itself when its data is empty. Taps fire dial, mail and routing intents through the navigation
 * controller and record analytics. A repeating timed event, scheduled by requestHeaderView and
 * cancelled in onFragmentDestroyed, refreshes the open/closed header.
 */
package at.talvenex.subappsites.details;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.baseshared.timedevent.TimedEvent;
import at.talvenex.baseshared.timedevent.TimedEventController;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.poi.dashboard.DashboardControllerDelegate;
import at.talvenex.poi.details.IDetailScreen;
import at.talvenex.poi.details.LinearPOIDetailSectionContainer;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.details.sections.CorrectDataSectionView;
import at.talvenex.poi.details.sections.FreeHTMLorTextSectionView;
import at.talvenex.poi.details.sections.ImageKeyValueSectionView;
import at.talvenex.poi.details.sections.KeyValueListSectionView;
import at.talvenex.poi.details.sections.KeyValueSectionView;
import at.talvenex.poi.details.sections.LocationSectionView;
import at.talvenex.poi.helper.POIHelper;
import at.talvenex.poi.helper.POIRouteApplicationHelper;
import at.talvenex.poi.map.MapOverlayOptions;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.shared.helper.RouteApplicationHelper;
import at.talvenex.shared.models.openinghours.OpeningHours;
import at.talvenex.shared.models.openinghours.OpeningHoursTimeSpan;
import at.talvenex.subappsites.R;
import at.talvenex.subappsites.SitesMapMarkerFactory;
import at.talvenex.subappsites.SitesSubApp;
import at.talvenex.subappsites.analytics.SitesAnalyticsHelper;
import at.talvenex.subappsites.analytics.SitesAnalyticsHelperImpl;
import at.talvenex.subappsites.backend.engines.Site;
import at.talvenex.subappsites.backend.engines.SitesEngine;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalroto.common.macros.Macros;
import com.zalroto.common.utils.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SitesPOIDetailsController extends POIBaseDetailController {
    public static String SITES_DETAIL_CONTROLLER_TAG = "SITES_DETAIL_CONTROLLER_TAG";
    private Site mSite;
    private SitesAnalyticsHelper mAnalyticsHelper;

    @Inject
    DashboardControllerDelegate dashboardController;

    public SitesPOIDetailsController(String identifier,
	    IDetailScreen detailScreen, SharedNavigationController navigationController,
	    int dataSourceType, Bundle metaData) {
	super(identifier, detailScreen, navigationController, dataSourceType, metaData);
	// Injection must come before the data-source branch, because the dashboard case reads
	// dashboardController, which only this call sets.
	SitesSubApp.getComponent().inject(this);
	
	// Favorites and the dashboard hand back a POIModel that is cast to Site; every other source
	// type falls back to the engine lookup by identifier.
	if (mDataSourceType == DETAIL_DATA_SOURCE_TYPE_FAVORITE) {
	    mSite  = (Site) FavoriteManagerImpl.getInstance().getFavorite(identifier);
	} else if (mDataSourceType == DETAIL_DATA_SOURCE_TYPE_DASHBOARD) {
	    mSite = (Site) dashboardController.getPOIModel(identifier);
	}else {
	    mSite = SitesEngine.getInstance().getSite(identifier);
	}
	
	// Later methods such as getTitle and showRoutingOptions dereference mSite without a check, so
	// an unresolved identifier is rejected here instead of at first use.
	if (mSite == null) {
	    throw new IllegalArgumentException("could not resolve model for identifier" + identifier);
	}
	
	// The helper is looked up by its implementation class and cast to the interface type used for
	// tracking.
	mAnalyticsHelper = (SitesAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(SitesAnalyticsHelperImpl.class);
    }

    @Override
    public void setSectionContainer(LinearPOIDetailSectionContainer sectionContainer) {
	super.setSectionContainer(sectionContainer);

	// Section views are rebuilt each time a container is set, after the base class has handled it.
	setupSectionViews();
    }

    @Override
    public boolean shouldShowFavoriteButton() {
	return true;
    }

    @Override
    public POIModel getModel() {
	return mSite;
    }

    private void setupSectionViews() {
	// Without a container nothing is built. Each section copies the container's layout params and
	// is appended in the order written below.
	if (vContainerView != null) {
	    LocationSectionView locationSectionView = new LocationSectionView(vContainerView.getContext());
	    locationSectionView.setLayoutParams(vContainerView.getLayoutParams());
	    locationSectionView.setSetupHandler(new LocationSectionView.LocationSectionViewSetupHandler() {
		
		@Override
		public void onSetup(LocationSectionView view, POIModel model) {
		    // Each setup handler receives the model as a POIModel and casts it to Site. Without a
		    // formatted address the whole location section is hidden instead of showing an empty
		    // row.
		    Site site = (Site) model;
		    if (Strings.isNeitherNullNorEmpty(site.getAddressFormatted())) {
			view.setImage(vContainerView.getResources().getDrawable(R.drawable.poi_detail_icon_map_marker));
			view.setAddress(site.getAddressFormatted());
		    }else{
			locationSectionView.setVisibility(View.GONE);
		    }
		}
	    });
	    
	    locationSectionView.setOnRouteButtonClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    showRoutingOptions(v.getContext());
		}
	    });
	    
	    vContainerView.addSection(locationSectionView);
	  
	    //opening hours
	    List<OpeningHours> openingHoursList = mSite.getOpeningHoursList();
	    // Adds one section for each OpeningHours entry that has hours; entries without hours add
	    // nothing, so a site with none shows no calendar section.
	    for (final OpeningHours openingHours : openingHoursList) {
		if (openingHours.hasOpeningHours()) {
		    KeyValueListSectionView openingHoursSectionView = new KeyValueListSectionView(vContainerView.getContext());
		    openingHoursSectionView.setLayoutParams(vContainerView.getLayoutParams());
		    openingHoursSectionView.setSetupHandler(new KeyValueListSectionView.KeyValueSectionListViewSetupHandler() {
					
					@Override
					public void onSetup(KeyValueListSectionView sectionView, POIModel model) {
					    sectionView.setImage(vContainerView.getResources().getDrawable(R.drawable.poi_detail_icon_calendar));
					    // Footer and header are cleared first so only the title rule below sets
					    // them. For example, a site with two titled lists gets one footer per
					    // section, while a site with a single list gets none.
					    sectionView.setFooter(null);
					    sectionView.setHeader(null);
					    Site site = (Site) model;
					    if (site.getOpeningHoursList().size() > 1 && openingHours.title != null) {
						sectionView.setFooter(openingHours.title);
					    }
					    openingHours.enumerateOpeningTimes(new OpeningHours.GroupDayListener() {
						
						@Override
						public void onGroupDays(String fromDay,
							String toDay,
							ArrayList<OpeningHoursTimeSpan> openingTimes) {
						    if (fromDay != null) { //only add, when there is actually an opening
							KeyValueSectionView openingHoursRowView = new KeyValueSectionView(vContainerView.getContext());
							openingHoursRowView.setLayoutParams(vContainerView.getLayoutParams());
							// The row key is "fromDay bis toDay" for a day range, or just fromDay
							// when toDay is null.
							if (toDay != null) {
							    openingHoursRowView.setKey(String.format("%s bis %s", fromDay, toDay));
							}else{
							    openingHoursRowView.setKey(String.format("%s", fromDay));
							}
							// Joins the spans as from-to, separated by the system line separator
							// with none after the last, e.g. spans (a,b) and (c,d) give "a-b", a
							// line break, then "c-d".
							StringBuilder builder = new StringBuilder();
							for (int i = 0; i < openingTimes.size(); i++) {
							    OpeningHoursTimeSpan timeSpan = openingTimes.get(i);
							    String opening = String.format("%s-%s", timeSpan.getFromString(), timeSpan.getToString());
							    String newLine = System.getProperty("line.separator");
							    if (i < openingTimes.size() - 1) {
								builder.append(opening).append(newLine);
							    }else{
								builder.append(opening);
							    }
							}
							
							openingHoursRowView.setValue(builder.toString());
							sectionView.addRow(openingHoursRowView);
						    }
						}
					    });
					}
				    });
		    vContainerView.addSection(openingHoursSectionView);
		   
		}
	    }
	    
	    // The phone section shows the number as its title, and a tap on the title dials it; it is
	    // hidden when the phone is null or empty. The view is final so the handler can toggle its
	    // visibility.
	    final ImageKeyValueSectionView telephoneSectionView = new ImageKeyValueSectionView(vContainerView.getContext());
	    telephoneSectionView.setLayoutParams(vContainerView.getLayoutParams());
	    telephoneSectionView.setSetupHandler(new ImageKeyValueSectionView.ImageKeyValueSectionViewSetupHandler() {
		
		@Override
		public void onSetup(ImageKeyValueSectionView view, POIModel model) {
		    Site site = (Site) model;
		    if (Strings.isNeitherNullNorEmpty(site.getPhone())) {
			telephoneSectionView.setVisibility(View.VISIBLE);
			view.setTitle(site.getPhone());
			view.setFreeText(null);
			view.setOnViewClickedListener(new ImageKeyValueSectionView.OnViewClickedListener() {
			    
			    @Override
			    public void onViewClicked(ImageKeyValueSectionView.ClickedViewIdentifier clickedView, View view) {
				// Only taps on the title act; any other clicked part reaches default and does
				// nothing.
				switch (clickedView) {
				case TITLE:
				    makeDial(view.getContext());
				    break;
	
				default:
				    break;
				}
			    }
			});
			view.setImage(vContainerView.getResources().getDrawable(R.drawable.poi_detail_icon_phone));
		    }else{
			telephoneSectionView.setVisibility(View.GONE);
		    }
		    
		}
	    });
	    vContainerView.addSection(telephoneSectionView);
	    
	    // Same pattern as the phone section: the email is the title, a title tap opens the mail
	    // composer, and the section is hidden when the address is empty.
	    final ImageKeyValueSectionView emailSectionView = new ImageKeyValueSectionView(vContainerView.getContext());
	    emailSectionView.setLayoutParams(vContainerView.getLayoutParams());
	    emailSectionView.setSetupHandler(new ImageKeyValueSectionView.ImageKeyValueSectionViewSetupHandler() {
		
		@Override
		public void onSetup(ImageKeyValueSectionView view, POIModel model) {
		    Site site = (Site) model;
		    if (Strings.isNeitherNullNorEmpty(site.getEmail())) {
			view.setTitle(site.getEmail());
			view.setFreeText(null);
			view.setOnViewClickedListener(new ImageKeyValueSectionView.OnViewClickedListener() {
	
				    @Override
				    public void onViewClicked(ImageKeyValueSectionView.ClickedViewIdentifier clickedView, View view) {
					switch (clickedView) {
					case TITLE:
					    sendEmail(view.getContext());
					    break;
		
					default:
					    break;
					}
				    }
				});
			view.setImage(vContainerView.getResources().getDrawable(R.drawable.poi_detail_icon_email));
		    }else{
			emailSectionView.setVisibility(View.GONE);
		    }
		    
		}
	    });
	    
	    vContainerView.addSection(emailSectionView);
	    
	    // Shows the services text under a fixed title, or hides the section when services is null
	    // or empty.
	    final FreeHTMLorTextSectionView freeTextSectionView = new FreeHTMLorTextSectionView(vContainerView.getContext());
	    freeTextSectionView.setLayoutParams(vContainerView.getLayoutParams());
	    freeTextSectionView.setSetupHandler(new FreeHTMLorTextSectionView.FreeHTMLorTextSectionViewSetupHandler() {
		
		@Override
		public void onSetup(FreeHTMLorTextSectionView view, POIModel model) {
		    Site site = (Site) model;
		    if (Strings.isNeitherNullNorEmpty(site.getServices())) {
			view.setTitle("Services");
			view.setFreeText(site.getServices());
		    }else{
			freeTextSectionView.setVisibility(View.GONE);
		    }
		    
		}
	    });
	    
	    vContainerView.addSection(freeTextSectionView);
	    
	    // Always added, with no setup handler; its button opens a prefilled mail for correcting
	    // the site data.
	    CorrectDataSectionView correctDataSectionView = new CorrectDataSectionView(vContainerView.getContext());
	    correctDataSectionView.setLayoutParams(vContainerView.getLayoutParams());
	    correctDataSectionView.setOnButtonClickedListener(new CorrectDataSectionView.OnButtonClickedListener() {
		
		@Override
		public void onButtonClicked(View view) {
		    sendDatenBerichtigen(view.getContext());
		    
		}
	    });
	    vContainerView.addSection(correctDataSectionView);
	    
	   
	    // The model is set only after every section is added; the handlers above take their Site
	    // from the model they are given.
	    vContainerView.setModel(mSite);
	   
	    
	  
	}
    }
    
    @Override
    public Map<MarkerOptions, POIModel> getMarkerOptions(Resources resources) {
	// Wraps the single site in a one-element list, so the shared marker factory returns markers
	// for this site alone.
	return SitesMapMarkerFactory.getInstance(resources).createMarkerOptions(Arrays.asList(new Site[]{mSite != null ? mSite : null}));
    }

    @Override
    public String getTitle() {
	// The title comes from the site's category type, not its name; the same call supplies the
	// routing destination and the Name line of the correction mail.
	return Site.getTitle(mSite.getCategoryType(), false);
    }

    @Override
    public boolean shouldAddUserLocationToMapBounds() {
	// The user's location widens the map bounds only in the FullMap state.
	return mDetailScreen.getMapSizeState() == IDetailScreen.MapState.FullMap;
    }
    
    @Override
    public String getWebcamLink() {
	return null;
    }

    

    @Override
    public void showRoutingOptions(final Context context) {
	// No routing options appear when the site has no position. The parameter before the position
	// is passed as null.
	if (mSite.getPosition() != null) {
	    POIRouteApplicationHelper.displayRoutingOptions(context, 
		    												null,
														    mSite.getPosition(),
														    new RouteApplicationHelper.OnRoutingAppClickedListener() {
		
														@Override
														public void onRoutingAppClicked(RouteApplicationHelper.RouteApp routeApp) {
														    // The route is tracked before navigation starts, and
														    // position and title are read again from mSite at
														    // click time.
														    trackRoute(routeApp);
														    
														    LatLng position = mSite.getPosition();
														    String destinationName = Site.getTitle(mSite.getCategoryType(), false);
														    POIRouteApplicationHelper.startRoutingAppNavigation(position,
																						    destinationName,
																						    context,
																						    routeApp);
														}
													    });
	}
    }
    
    @Override
    public void setupMapHeaderView() {
    }
    
    @Override
    public void setupToolbar(Toolbar toolbar, POIDetailFragment detailFragment) {
    }

    
    
    @Override
    public void trackDetailScreenShown() {
	mAnalyticsHelper.trackPageStandortDetailansichtForIdentifier(mModelIdentifier);
    }
    
    @Override
    public void trackFullScreenMapShown() {
	mAnalyticsHelper.trackPageStandortDetailansichtFullscreenMap();
    }
    
    @Override
    public List<MapOverlayOptions> getMapOverlayOptions(Resources resources) {
	return null;
    }

    private void trackRoute(RouteApplicationHelper.RouteApp routeApp) {

	// Tracking needs a Context for its string resources, so nothing is recorded without a
	// container. The route app type is compared with the name of EXTERNAL_APPLICATION to pick one
	// of two action strings, which are sent with the model identifier and 0.
	if (vContainerView != null) {
		String category = vContainerView.getContext().getResources().getString(R.string.standorte_detailansicht_routegeplant_category);
		String action;
		if (routeApp.getRouteAppType().equals(POIRouteApplicationHelper.RouteAppType.EXTERNAL_APPLICATION.toString())) {
			action = vContainerView.getContext()
						   .getResources()
						   .getString(R.string.standorte_detailansicht_routegeplant_vao_action);
	
		} else {
			action = vContainerView.getContext()
						   .getResources()
						   .getString(R.string.standorte_detailansicht_routegeplant_action);
		}
		mAnalyticsHelper.trackEventWithCategory(category, action,  mModelIdentifier, 0);
	}
    }
    

    /**
     * Fires an intent to create an email
     */
    private void sendEmail(Context context) {
	// Does nothing unless the site has a non-empty email. ACTION_SENDTO with a mailto URI offers
	// only apps that handle mailto links.
	if (mSite != null && mSite.getEmail() != null && !mSite.getEmail().isEmpty()) {
	    Uri uri = Uri.parse("mailto:" + mSite.getEmail());
	    Intent intent = new Intent(Intent.ACTION_SENDTO);
	    intent.setData(uri);
	    
	    mNavigationController.startActivity(Intent.createChooser(intent, "Email schreiben"));
	}
    }
    
    /**
     * Creates a {@link Intent#ACTION_DIAL} with the phone number of this site
     */
    private void makeDial(Context context) {
	// The call tap is tracked before the phone check, so it is recorded even when no dial intent
	// starts.
	mAnalyticsHelper.trackEventStandortDetailansichtAnrufStandort(mModelIdentifier);
	
	if (mSite != null && mSite.getPhone() != null) {
	    Uri uri = Uri.parse("tel:" + mSite.getPhone()); //use "ACTION_DIAL" so the user must manually press the call button.
	    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
	    mNavigationController.startActivity(intent);
	}
    }
    
    /**
     * Fires an intent to create an email for correcting the site data
     */
    private void sendDatenBerichtigen(Context context) {
	if (mSite != null) {
	    // The body carries the site identifier, category title, app version, device type and
	    // Android release, with blank lines left for the user's correction.
	    String id = mSite.getIdentifier();
	    String name = Site.getTitle(mSite.getCategoryType(), false);
	    String appVersion = Macros.getInstance().getClientVersion();
	    String device = Macros.getInstance().getDeviceType();
	    String osVersion = Build.VERSION.RELEASE;
	    
	    String body = "ID des Standorts: " + id + "\n"
	    	+ "Name: " + name + "\n"
		+ "Ihre Berichtigung:" + "\n\n\n\n"
		+ "App-Version: " + appVersion + "\n"
		+ "Device: " + device + "\n"
		+ "Android version: " + osVersion;
	    
	    // The body is URI-encoded; in the subject only spaces are replaced with %20.
	    Uri uri = Uri.parse(new StringBuilder().append("mailto:feedback@app.example").append("?subject=Standort-Daten berichtigen&body=").append(Uri.encode(body)).toString().replace(" ", "%20"));
	
	    // Opened through a chooser via the navigation controller, as in sendEmail.
	    Intent intent = new Intent(Intent.ACTION_SENDTO);
	    intent.setData(uri);
	    mNavigationController.startActivity(Intent.createChooser(intent, "Email schreiben"));
	}
    }

    @Override
    public IDetailScreen.FABPosition getFabPosition() {
	return IDetailScreen.FABPosition.EnlargeMap;
    }
    
    /**
     * Repeating event that recomputes the header caption; it runs only from requestHeaderView
     * until onFragmentDestroyed cancels it.
     */
    private TimedEvent updateHeaderViewTimedEvent = new TimedEvent(2000, true, new TimedEvent.OnEvent() {
		
	    @Override
	    public void onEvent() {
		// Returns early when there is no site, no container or no upcoming open/close event,
		// leaving the header as it was.
		if (mSite == null || vContainerView == null) {
		    return;
		}
	            
	        Calendar nextEvent = mSite.getDateOfNextOpenCloseEvent();
	        if (nextEvent == null) {
	            return;
	        }
	        
		String caption = POIHelper.getDisplayString(nextEvent, mSite.isOpen());
	        if (vContainerView != null) {
	            
	            // When open, the header uses the default color, but if
	            // hasMultipleOpeningHoursForToday() is true the caption becomes a generic resource
	            // string, the color turns medium and the second flag is false. When closed, the
	            // header uses the medium color and passes isOpen(), which is false. Example: open
	            // with that check false gives (caption != null, true, caption, default color).
	            if (mSite.isOpen()) {
	        	int textColor = vContainerView.getContext().getResources().getColor(R.color.poi__header_view_detail_fragment_text_color);
	        	if (mSite.hasMultipleOpeningHoursForToday()) {
	        	    caption = vContainerView.getContext().getResources().getString(R.string.mind_opening_hours);
	        	    textColor = vContainerView.getContext().getResources().getColor(R.color.talvenex__medium_text_color);
	        	}
	        	mDetailScreen.setHeaderView(caption != null,
	        			!mSite.hasMultipleOpeningHoursForToday(),
	        			caption,
	        			textColor);
		    } else {
		        int textColor = vContainerView.getContext().getResources().getColor(R.color.talvenex__medium_text_color);
			mDetailScreen.setHeaderView(caption != null,
	        			mSite.isOpen(),
	        			caption,
	        			textColor);
		    }
            }
        }
    });
    
    @Override
    public void onFragmentDestroyed() {
	// Cancels the event scheduled in requestHeaderView, so header updates stop once the fragment
	// is destroyed.
	TimedEventController.getInstance().invalidateTimedEvent(updateHeaderViewTimedEvent);
    }
    
    @Override
    public void requestHeaderView() {
	TimedEventController.getInstance().scheduleTimedEvent(updateHeaderViewTimedEvent);
    }

    @Override
    public void onFabClicked() {
	//do nothing
    }

    @Override
    public void setModelMarkerForUpdate(Map<Marker, POIModel> modelMarker) {
	//do nothing
    }
}
