/*
 * Loads the promotion for the dashboard's promotion widget and wires the result into a
 * DashboardWidgetPromotionView. onViewCreated obtains the WidgetEngine, the fused location client
 * and the location listener, so fetches must come after it. fetchWidgetData tells the refresh
 * listener that loading started and asks the engine for the promotion. On success or failure the
 * listener is told that loading completed. A successful result goes to initializePromotionWidget,
 * which installs visibility and tracking callbacks and hands the view, or null, to the
 * DashboardWidgetDelegate.
 */
package dashboard.widget.promotion;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import at.talvenex.baseshared.fragment.presenter.GenericViewPresenter;
import at.talvenex.shared.analytics.PromotionAnalyticsHelper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.zalroto.common.log.Log;

import dashboard.engines.WidgetEngine;
import dashboard.engines.dashboarddatafetchresult.DashboardPromotionResult;
import dashboard.view.DashboardRefreshListener;
import dashboard.widget.DashboardWidgetDelegate;
import dashboard.widget.WidgetPresenter;
import dashboard.widget.promotion.callback.PromotionWidgetCallback;

import java.lang.ref.WeakReference;
import java.net.URL;

import retrofit.RetrofitError;

public class PromotionWidgetPresenter extends GenericViewPresenter<DashboardWidgetPromotionView> implements WidgetPresenter {

	/**
	 * Re-runs the promotion fetch whenever a location task completes, whatever the task's result.
	 * It holds the presenter weakly, so a pending task does not keep it alive, and it does nothing
	 * once the presenter has been collected.
	 */
	private static class PromotionWidgetLocationListener implements OnCompleteListener<Location> {

		private WeakReference<PromotionWidgetPresenter> mPresenterWeakReference;

		public PromotionWidgetLocationListener(PromotionWidgetPresenter presenter) {
			mPresenterWeakReference = new WeakReference<>(presenter);
		}

		@Override
		public void onComplete(Task<Location> task) {
			if(mPresenterWeakReference != null && mPresenterWeakReference.get() != null) {
				try {
					mPresenterWeakReference.get().fetchPromotionWidget();
				} catch (RuntimeException e) {
					Log.d("Runtime Excetion: ", e.getLocalizedMessage());
				}
			}
		}
	}

	private WidgetEngine mWidgetEngine;

	private WeakReference<DashboardRefreshListener> mDashboardRefreshListener;

	private Context mApplicationContext;

	private PromotionWidgetLocationListener mPromotionWidgetLocationListener;
	private FusedLocationProviderClient mFusedLocationClient;

	private PromotionAnalyticsHelper mPromotionAnalyticsHelper;

	private DashboardWidgetDelegate mDashboardWidgetDelegate;

	public PromotionWidgetPresenter(Context applicationContext, PromotionAnalyticsHelper promotionAnalyticsHelper) {
		mApplicationContext = applicationContext;
		mPromotionAnalyticsHelper = promotionAnalyticsHelper;
	}

	@Override
	public void onViewCreated(DashboardWidgetPromotionView view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// These fields are set only here, and fetchPromotionWidget uses mWidgetEngine directly, so
		// it must not run before onViewCreated.
		mWidgetEngine = WidgetEngine.getInstance();
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mApplicationContext);
		mPromotionWidgetLocationListener = new PromotionWidgetLocationListener(this);
	}

	@Override
	public void fetchWidgetData() {
		// The start notification is skipped when no listener was set or the listener has been
		// collected.
		if(mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
			mDashboardRefreshListener.get().onStartRefreshing(this);
		}
		fetchPromotionWidget();
	}

	public void setRefreshListener(DashboardRefreshListener refreshListener) {
		// Held weakly, so this presenter does not keep the listener alive.
		mDashboardRefreshListener = new WeakReference<>(refreshListener);
	}

	public void setDashboardWidgetDelegate(DashboardWidgetDelegate dashboardWidgetDelegate) {
		mDashboardWidgetDelegate = dashboardWidgetDelegate;
	}

	private void fetchPromotionWidget() {
		mWidgetEngine.fetchPromotionWidget(new PromotionWidgetCallback() {
			@Override
			public void success(final DashboardPromotionResult dashboardWidgetResult) {
				// Completion is reported only after the widget has been set up from the result.
				initializePromotionWidget(dashboardWidgetResult);

				if(mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
					mDashboardRefreshListener.get().onCompleteRefreshing(PromotionWidgetPresenter.this);
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				// On failure the widget is left untouched and only completion is reported, so a
				// refresh that was started still ends.
				if(mDashboardRefreshListener != null && mDashboardRefreshListener.get() != null) {
					mDashboardRefreshListener.get().onCompleteRefreshing(PromotionWidgetPresenter.this);
				}
			}
		});
	}

	/**
	 * Does nothing if the view is gone. A missing or incomplete promotion tells the delegate with
	 * null, which removes the card. The delegate must already be set.
	 */
	private void initializePromotionWidget(DashboardPromotionResult dashboardWidgetResult) {
		DashboardWidgetPromotionView view = getView();
		if (view != null) {
			if (dashboardWidgetResult.getPromotion() != null && dashboardWidgetResult.getPromotion()
																																							 .isDataComplete()) {

				// Installed before setPromotion, because setPromotion can call showPromotion or
				// hidePromotion at once when no image load is needed.
				view.setPromotionCallback(new DashboardWidgetPromotionView.PromotionCallback() {
					@Override
					public void openTargetUrl(URL targetUrl) {
						// Propagate to tracking and implicit intent
						if (targetUrl != null) {
							mPromotionAnalyticsHelper.trackEventPromotionClicked();
							// A null URL is ignored without tracking. Otherwise the java.net.URL
							// passes through its string form to become an android Uri for the
							// ACTION_VIEW intent, which is started from the view's context.
							Uri promoUri = Uri.parse(targetUrl.toString());
							Intent intent = new Intent(Intent.ACTION_VIEW, promoUri);
							view.getContext()
									.startActivity(intent);
						}
					}

					@Override
					public void hidePromotion(DashboardWidgetPromotionView widgetPromotionView) {
						// Every hide request records the closed event, including the ones from a
						// failed image load or a promotion that should not show. It then sets
						// GONE, so the card takes no layout space.
						mPromotionAnalyticsHelper.trackEventPromotionClosedByUser();
						widgetPromotionView.setVisibility(View.GONE);
					}

					@Override
					public void showPromotion(DashboardWidgetPromotionView widgetPromotionView) {
						mPromotionAnalyticsHelper.trackEventPromotionShown();
						widgetPromotionView.setVisibility(View.VISIBLE);
					}
				});
				// Stays invisible until showPromotion makes it visible once the image is ready. If
				// no image arrives, hidePromotion turns it GONE.
				view.setVisibility(View.INVISIBLE);
				// setPromotion may finish asynchronously, so the view reaches the delegate below
				// while it is still invisible.
				view.setPromotion(dashboardWidgetResult.getPromotion());

				// Hand the widget view to the delegate for display
				mDashboardWidgetDelegate.displayPromotionWidget(view);
			} else {
				mDashboardWidgetDelegate.displayPromotionWidget(null);
			}
		}
	}
}
