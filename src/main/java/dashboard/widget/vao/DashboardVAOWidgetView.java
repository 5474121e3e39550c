/*
 * Dashboard widget that shows a public-transport web page in a WebView, centred on the user's
 * position. Construction finds the views, configures the WebView, registers a JavaScript bridge,
 * then checks location permission. Without permission it enters the location-error state. With
 * permission it starts a location lookup whose listener loads the URL carrying the position and a
 * timestamp, but only while the widget counts as visible. Page-load callbacks toggle the progress
 * bar and switch to the loading-error state on failure. The bridge sizes the WebView to the page
 * height, opens a stations deep link and records the selected station name.
 */
package dashboard.widget.vao;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import at.talvenex.core.urls.URLs;
import at.talvenex.dashboard.R;
import at.talvenex.poi.poimodel.POIModel;

import dashboard.widget.base.DashboardWidgetBaseHeaderView;
import dashboard.widget.base.DashboardWidgetPOIBaseView;
import dashboard.widget.base.footerview.DashboardWidgetBaseFooterView;
import dashboard.widget.error.DashboardWidgetErrorView;

import java.lang.ref.WeakReference;

import pepper.android.location.LocationModule;

public class DashboardVAOWidgetView extends DashboardWidgetPOIBaseView {

	public boolean didFetchWidget = false;
	/**
	 * Last state passed to setState; layoutWebView reads it to collapse the WebView after a
	 * loading error.
	 */
	private VAOWidgetState mState;
	/**
	 * Written by onStationChange on the JavaScript bridge thread and read by getCurrentStationName
	 * on other threads, so volatile makes the write visible.
	 */
	private volatile String mCurrentStationName;

	private FrameLayout vErrorViewContainer;
	private DashboardWidgetBaseFooterView vFooterView;

	private WebView vWebView;
	private ProgressBar vProgressBar;

	private LocationModule mLocationModule;
	private Location mUserLocation;

	/**
	 * Static, so one value is shared by every instance; the location listener reads it to decide
	 * whether to load.
	 */
	private static Boolean isVisibleOnScreen = false;

	public void setVAOWidgetListener(VAOWidgetListener vaoWidgetListener) {
		this.mWidgetListener = vaoWidgetListener;
	}

	private VAOWidgetListener mWidgetListener;

	/**
	 * Only ErrorLoading and ErrorLocation count as errors in VAOWidgetStateIsError.
	 */
	public enum VAOWidgetState {
		VAOWidgetStateNone,
		VAOWidgetStateLoading,
		VAOWidgetStateLoaded,
		VAOWidgetStateErrorLoading,
		VAOWidgetStateErrorLocation
	}

	/**
	 * findViews must run first, because the WebView setup, the bridge and any setState call from
	 * initializeLocation all use vWebView.
	 */
	public DashboardVAOWidgetView(final Context context) {
		super(context);

		findViews();
		initializeWebView();
		setupJSInterface();

		initializeLocation();
	}

	private static boolean VAOWidgetStateIsError(VAOWidgetState state) {
		return (state == VAOWidgetState.VAOWidgetStateErrorLoading) || (state == VAOWidgetState.VAOWidgetStateErrorLocation);
	}

	@Override
	protected String getWidgetTitle() {
		return getContext().getString(R.string.menu_entry_vao_public_transport);
	}

	@Override
	protected View getHeaderView() {
		// Created once and reused; the padding lines the title up with the web content's inset.
		if (vHeaderView == null) {
			vHeaderView = new DashboardWidgetBaseHeaderView(getContext());
			((DashboardWidgetBaseHeaderView) vHeaderView).setTitle(getWidgetTitle());
			updateHeaderViewPaddingToAlignWithWebContent();
		}
		return vHeaderView;
	}

	/**
	 * Takes start padding from the small horizontal dimen and bottom padding from the small bottom
	 * dimen; setState reapplies this whenever it leaves an error state.
	 */
	private void updateHeaderViewPaddingToAlignWithWebContent() {
		int webContentStartPadding = (int) getContext().getResources().getDimension(R.dimen.dashboard__widgetbaseview_contentcontainer_padding_horizontal_small);
		((DashboardWidgetBaseHeaderView) vHeaderView).setPaddingStart(webContentStartPadding);

		int webContentEndPadding = (int) getContext().getResources().getDimension(R.dimen.dashboard__widgetbaseview_contentcontainer_padding_bottom_small);
		((DashboardWidgetBaseHeaderView) vHeaderView).setPaddingBottom(webContentEndPadding);
	}

	@Override
	protected View getContentView() {
		// Inflated without a parent; it carries the ids that findViews looks up.
		return LayoutInflater.from(getContext()).inflate(R.layout.dashboard__webview_widget_view, null, false);
	}

	@Override
	protected View getFooterView() {
		if (vFooterView == null) {
			vFooterView = new DashboardWidgetBaseFooterView(getContext());

			String leftButtonTitle = getContext().getResources().getString(R.string.dashboard__widget_footer_left_button_text);
			// The click is forwarded only when openSubAppClickedListener is set.
			vFooterView.enableLeftButton(leftButtonTitle, new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					if (openSubAppClickedListener != null) {
						openSubAppClickedListener.onSubAppClicked();
					}
				}
			});
		}
		return vFooterView;
	}

	/**
	 * Writes the static flag, so this affects every instance, not just this one.
	 */
	public void setIsVisibleOnScreen(Boolean isVisibleOnScreen) {
		DashboardVAOWidgetView.isVisibleOnScreen = isVisibleOnScreen;
	}

	private void layoutWebView() {
		// Gives the WebView zero height only after a loading error, so its space collapses; other
		// states keep the height onResize last set.
		if (mState == VAOWidgetState.VAOWidgetStateErrorLoading) {
			vWebView.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				0
			));
		}
	}

	/**
	 * Both error states set error padding, show the matching error view and make the WebView
	 * INVISIBLE, which keeps its space until layoutWebView zeroes it. Any other state restores web
	 * padding and shows the WebView. The error container is not hidden here; loadData does that.
	 * The new state is stored last.
	 */
	public void setState(VAOWidgetState state) {

		if (VAOWidgetStateIsError(state)) {
			if (state == VAOWidgetState.VAOWidgetStateErrorLocation) {
				updateHeaderViewPaddingToErrorView();
				showErrorView(VAOWidgetState.VAOWidgetStateErrorLocation);
			}
			else if (state == VAOWidgetState.VAOWidgetStateErrorLoading) {
				updateHeaderViewPaddingToErrorView();
				showErrorView(VAOWidgetState.VAOWidgetStateErrorLoading);
			}

			vWebView.setVisibility(View.INVISIBLE);
		}
		else {
			updateHeaderViewPaddingToAlignWithWebContent();
			vWebView.setVisibility(View.VISIBLE);
		}
		mState = state;
	}

	private void updateHeaderViewPaddingToErrorView() {
		// Uses the regular horizontal dimen instead of the small one, and zero bottom padding.
		int errorViewPadding = (int) getContext().getResources().getDimension(R.dimen.dashboard__widgetbaseview_contentcontainer_padding_horizontal);
		((DashboardWidgetBaseHeaderView) vHeaderView).setPaddingStart(errorViewPadding);
		((DashboardWidgetBaseHeaderView) vHeaderView).setPaddingBottom(0);
	}

	private void setupJSInterface() {
		// Exposed to page JavaScript as VAOWidget. Android calls these methods on a WebView
		// background thread, so any view work is posted to the UI thread.
		vWebView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void onResize(final int width, final int height) {
				post(new Runnable() {
					@Override
					public void run() {
						// Treats the reported height as density-independent and adds a 10-unit
						// margin. For example, height 300 at density 2.0 gives (300 + 10) * 2.0 =
						// 620 px.
						vWebView.setLayoutParams(
							new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								(int) (
									(height + 10) *
										getResources().getDisplayMetrics().density)
							));
					}
				});
			}

			@JavascriptInterface
			public void showDetails(String url) {
				post(new Runnable() {
					@Override
					public void run() {
						// Opens this fixed stations deep link whatever url the page passes.
						String stationsURL = "appoeamtc://app/routenplaner/poi/haltestellen";
						Uri deepLink = Uri.parse(stationsURL);

						Uri.Builder builder = deepLink.buildUpon();
						Uri builtDeepLink = builder.build();

						Intent intent = new Intent(Intent.ACTION_VIEW, builtDeepLink);
						// NEW_TASK is required because the activity is started from the
						// application context, not from an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						if (getContext() != null && getContext().getApplicationContext() != null) {
							getContext().getApplicationContext().startActivity(intent);
						}
					}
				});
			}

			@JavascriptInterface
			public void onStationChange(String newStation) {
				// Only stored for getCurrentStationName; no view changes here.
				mCurrentStationName = newStation;
			}

		}, "VAOWidget");
	}

	private void findViews() {
		vWebView = (WebView) findViewById(R.id.dashboard__webview_widget);
		vErrorViewContainer = (FrameLayout) findViewById(R.id.dashboard__webview_widget_error_view_container);
		vProgressBar = (ProgressBar) findViewById(R.id.dashboard__webview_widget_progress_bar);
	}

	private void initializeLocation() {
		// Either coarse or fine permission is enough to attempt a lookup.
		boolean hasPermissions = (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
			== PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
			== PackageManager.PERMISSION_GRANTED);

		if (hasPermissions) {
			fetchVAOData();
		}
		else {
			setState(VAOWidgetState.VAOWidgetStateErrorLocation);
		}
	}

	private void showErrorView(VAOWidgetState vaoWidgetState) {
		vErrorViewContainer.setVisibility(View.VISIBLE);
		String errorMessage = "";
		if (vaoWidgetState == VAOWidgetState.VAOWidgetStateErrorLocation) {
			errorMessage = getContext().getString(R.string.dashbaord__vao_location_error_message);
		}
		else if (vaoWidgetState == VAOWidgetState.VAOWidgetStateErrorLoading) {
			errorMessage = getContext().getString(R.string.dashbaord__vao_loading_error_message);
		}
		DashboardWidgetErrorView dashboardWidgetErrorView = new DashboardWidgetErrorView(getContext(), null, errorMessage, null);
		// Replaces any earlier error view, so repeated errors don't stack.
		vErrorViewContainer.removeAllViews();
		vErrorViewContainer.addView(dashboardWidgetErrorView);
	}

	private void initializeWebView() {
		WebSettings webSettings = vWebView.getSettings();
		// JavaScript must be on for the VAOWidget bridge calls to reach this view.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		vWebView.setVerticalScrollBarEnabled(true);
		vWebView.setHorizontalScrollBarEnabled(true);

		vWebView.setWebViewClient(new WebViewWidgetClient());
	}

	/**
	 * Hides the error container and moves to Loading, which restores web padding and shows the
	 * WebView, then loads the page.
	 */
	private void loadData() {
		vErrorViewContainer.setVisibility(View.INVISIBLE);
		hideLoadingView();
		setState(VAOWidgetState.VAOWidgetStateLoading);
		vWebView.setVisibility(View.VISIBLE);

		String VAOURL = buildVaoUrl();
		vWebView.loadUrl(VAOURL);
	}

	private String buildVaoUrl() {
		String userLat = null, userLong = null;
		// Unix time in seconds.
		String timestamp = Long.toString(System.currentTimeMillis() / 1000L);
		if (mUserLocation != null) {
			userLat = String.valueOf(mUserLocation.getLatitude());
			userLong = String.valueOf(mUserLocation.getLongitude());
		}
		// Produces lat,long,seconds. loadData is reached from the listener only with a non-null
		// location; without one, both coordinates would print as null.
		String VAODeviceLocationValue = String.format("%s,%s,%s", userLat, userLong, timestamp);

		Uri vaoUriWithParameters;

		URLs urLs = URLs.getInstance();
		String vaoWidgetUrl = urLs.getVAOWidgetUrl();

		Uri vaoUri = Uri.parse(vaoWidgetUrl);
		Uri.Builder builder = vaoUri.buildUpon();
		// appendQueryParameter percent-encodes the commas and keeps any query already present in
		// the configured URL.
		builder.appendQueryParameter("device_position", VAODeviceLocationValue);
		vaoUriWithParameters = builder.build();

		return vaoUriWithParameters.toString();
	}

	@Override
	protected View getListItemView(POIModel poiModel) {
		// Returns null; this widget builds no POI list items.
		return null;
	}

	/**
	 * Invoked by checkWidgetVisibility just before the location listener reads isVisibleOnScreen.
	 */
	public interface VAOWidgetListener {
		void checkIfWidgetIsVisible();
	}

	private class WebViewWidgetClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Runs on both start and finish, so a collapsed height after a loading error is
			// reapplied for each page.
			layoutWebView();
			vProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			layoutWebView();
			vProgressBar.setVisibility(View.GONE);
		}

		/**
		 * Empty, so HTTP error responses leave the state unchanged; only onReceivedError switches
		 * to an error.
		 */
		@Override
		public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keeps every navigated URL inside this WebView instead of handing it to another app.
			view.loadUrl(url);
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Older errorCode overload; any error it reports moves the widget to ErrorLoading.
			setState(VAOWidgetState.VAOWidgetStateErrorLoading);
		}
	}

	/**
	 * Static and holding the view weakly, so a pending location request doesn't keep a discarded
	 * view alive. Both callbacks do nothing once the view has been collected.
	 */
	private static class CriteriaLocationListener implements LocationModule.CriteriaLocationListener {

		private WeakReference<DashboardVAOWidgetView> mDashboardWebViewWidgetViewWeakReference;

		public CriteriaLocationListener(DashboardVAOWidgetView dashboardWebViewWidgetView) {
			this.mDashboardWebViewWidgetViewWeakReference = new WeakReference<>(dashboardWebViewWidgetView);
		}

		@Override
		public void onCriteriaLocationReceived(Location location) {
			DashboardVAOWidgetView dashboardWebViewWidgetView = mDashboardWebViewWidgetViewWeakReference.get();

			if (dashboardWebViewWidgetView != null) {
				dashboardWebViewWidgetView.mUserLocation = location;
				// The visibility check runs before the static flag is read. If the widget is not
				// visible, the location is stored but nothing loads.
				dashboardWebViewWidgetView.checkWidgetVisibility();
				if (isVisibleOnScreen) {
					dashboardWebViewWidgetView.showLoadingView();

					// A null location is treated as a location error.
					if (dashboardWebViewWidgetView.mUserLocation != null) {
						dashboardWebViewWidgetView.loadData();
					}
					else {
						dashboardWebViewWidgetView.hideLoadingView();
						dashboardWebViewWidgetView.setState(VAOWidgetState.VAOWidgetStateErrorLocation);
					}
				}
			}
		}

		@Override
		public void onCriteriaLocationError(int errorCode) {
			DashboardVAOWidgetView dashboardWebViewWidgetView = mDashboardWebViewWidgetViewWeakReference.get();

			if (dashboardWebViewWidgetView != null) {
				// Unlike setState, this shows the location error without hiding the WebView or
				// updating mState.
				dashboardWebViewWidgetView.updateHeaderViewPaddingToErrorView();
				dashboardWebViewWidgetView.showErrorView(VAOWidgetState.VAOWidgetStateErrorLocation);
			}

		}
	}

	/**
	 * Null until the page reports a station through onStationChange.
	 */
	public String getCurrentStationName() {
		return mCurrentStationName;
	}

	public void checkWidgetVisibility() {
		if (mWidgetListener != null)
			mWidgetListener.checkIfWidgetIsVisible();
	}

	public void fetchVAOData() {
		// Reuses the one LocationModule; each call starts a fresh lookup with a new listener.
		initializeLocationModuleIfNotInitialized();
		getLastLocationAndLoadData();
	}

	private void initializeLocationModuleIfNotInitialized() {
		if (mLocationModule == null) {
			mLocationModule = new LocationModule(getContext());
		}
	}

	private void getLastLocationAndLoadData() {
		// Two-minute timeout with 100 m required accuracy.
		long timeOut = 120000;  // 2 min
		float accuracy_in_meters = 100;

		mLocationModule.getLastLocationWithCriteria(timeOut, accuracy_in_meters, 100, new CriteriaLocationListener(this));
	}
}
