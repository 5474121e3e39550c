/*
 * Shows the user's monitored routes as a tappable list and refreshes it each time the screen
 * becomes visible. On visibility the list is first filled from the alarm engine's cached routes.
 * Then a chain runs: favorites are fetched, the engine refreshes its monitored routes, and the
 * list is reloaded only if that refresh reports a change. Every load goes through the nested data
 * source and a weakly held completion handler, which stores the result and redraws the list. Any
 * failure shows one shared error message whose retry button restarts the chain.
 */
package at.talvenex.subapptraffic.trafficalert;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import at.talvenex.baseshared.fragment.GenericLayoutFragment;
import at.talvenex.baseshared.message.controller.MessageController;
import at.talvenex.baseshared.message.model.MessageContainerDelegate;
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl;
import at.talvenex.baseshared.navigationcontroller.NavigationControllerDelegate;
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController;
import at.talvenex.core.favorites.FavoriteManager;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.networking.apiclients.ContentModifiedCallback;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.poi.POIDataSource;
import at.talvenex.poi.details.POIBaseDetailController;
import at.talvenex.poi.details.POIDetailFragment;
import at.talvenex.poi.modelscollection.ModelsCollection;
import at.talvenex.poi.poimessage.POIMessage;
import at.talvenex.poi.poimessageerrorview.POIMessageErrorView;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subapptraffic.R;
import at.talvenex.subapptraffic.TrafficSubApp;
import at.talvenex.trafficinformationservices.alarm.backend.AlarmEngineImpl;
import at.talvenex.trafficinformationservices.alarm.detail.TrafficAlertDetailController;

import com.zalroto.common.log.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import mortar.MortarScope;

/**
 * Content fragment to show traffic alerts.
 */
public class TrafficAlertFragment extends GenericLayoutFragment implements MessageContainerDelegate
{
	public static final String SUB_APP_IDENTIFIER_TRAFFIC_ALERT = "SUB_APP_IDENTIFIER_TRAFFIC_ALERT";

	private static final String TRAFFIC_SECONDARY_LIST_DATA_SOURCE_BOTTOM_SHEET_DIALOG_TAG = "TRAFFIC_SECONDARY_LIST_DATA_SOURCE_BOTTOM_SHEET_DIALOG_TAG";

	/**
	 * Injected in onCreate; showDetails uses it to push the detail page.
	 */
	@Inject
	SharedNavigationController navigationController;

	/**
	 * Injected in onCreate; supplies the empty-list text shown by updateListToModelsCollection.
	 */
	@Inject
	Context applicationContext;

	/**
	 * Built in code in onCreateView and returned by getContentView; it holds the list, progress
	 * bar and empty view, and receives the messages container.
	 */
	private TrafficAlertView trafficAlertView;

	/**
	 * Created in onViewCreated with no rows; updateListToModelsCollection clears and refills it.
	 */
	private TrafficAlertListAdapter listAdapter;

	private TrafficListDataSource listDataSource;

	private FavoriteManagerImpl favoriteManagerImpl;

	private LinearLayout messagesContainer;

	/**
	 * Last loaded result, of which only the first collection's models are shown; null until the
	 * first load completes.
	 */
	private List<ModelsCollection> modelsCollection = null;

	// variables for the messages
	private MessageController messageController;
	/**
	 * Created lazily by getErrorMessage and reused for every failure, so its subtitle always holds
	 * the latest error text.
	 */
	private POIMessage dataErrorMessage;

	public static TrafficAlertFragment createInstance()
	{
		return new TrafficAlertFragment();
	}

	@Override
	public String getTitle(Resources resources)
	{
		return resources.getString(R.string.vibs__traffic_alert_fragment_title);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Injection must run before anything reads navigationController or applicationContext.
		TrafficSubApp.getComponent().inject(this);
		// These helpers are created once per fragment, so the later lifecycle callbacks and load
		// results all share the same instances.
		listDataSource = new TrafficListDataSource();
		messageController = new MessageController(this);
		favoriteManagerImpl = FavoriteManagerImpl.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A new view is built for each view creation and sized to fill its parent.
		trafficAlertView = new TrafficAlertView(getScopeContext());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		trafficAlertView.setLayoutParams(layoutParams);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		setupToolbar(view);

		if (listDataSource != null)
		{
			// The list starts empty, and the click handler reads the adapter at tap time, so it
			// sees whatever the last load put in.
			trafficAlertView.getListView().setDivider(null);
			listAdapter = new TrafficAlertListAdapter(trafficAlertView.getContext(), new ArrayList<>());

			trafficAlertView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
				{
					showDetails(listAdapter.getItem(position));
				}
			});
			trafficAlertView.getListView().setAdapter(listAdapter);
		}
	}

	@Override
	public void onBecameVisible()
	{
		super.onBecameVisible();

		// Removing and re-adding moves the messages container to the last child position, so it
		// draws above the other children; removeView on a view that is not a child does nothing.
		if (messagesContainer != null)
		{
			trafficAlertView.removeView(messagesContainer);
			trafficAlertView.addView(messagesContainer);
		}
		// Starts the favorites, route refresh and reload chain; meanwhile the load below shows the
		// engine's current routes at once.
		fetchFavorites();

		if (listDataSource != null)
			listDataSource.loadSecondaryListModels(null, new ListLoadCompletionHandler(this));

		if (trafficAlertView != null)
			trafficAlertView.requestListViewFocus();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if (trafficAlertView != null)
			trafficAlertView.requestListViewFocus();
	}

	@Override
	protected int getLayoutId()
	{
		// There is no layout resource; the content is the code-built view returned by
		// getContentView.
		return 0;
	}

	@Override
	protected View getContentView()
	{
		return trafficAlertView;
	}

	@Override
	protected MortarScope.Builder addServices(MortarScope.Builder builder)
	{
		// no services provided by the traffic alert fragment
		return builder;
	}

	@Override
	protected void onMortarScopeCreated(MortarScope scope)
	{

	}

	@Override
	public ViewGroup getMessagesContainerView()
	{
		// Created once and then reused, so every message lands in the same container.
		if (messagesContainer == null)
		{
			messagesContainer = new LinearLayout(getScopeContext());

			// place the messages below the progress bar
			ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
					ConstraintLayout.LayoutParams.MATCH_PARENT,
					ConstraintLayout.LayoutParams.WRAP_CONTENT);

			layoutParams.topToBottom = R.id.traffic_alert_fragment__progress_bar;

			messagesContainer.setOrientation(LinearLayout.VERTICAL);
			messagesContainer.setLayoutParams(layoutParams);
		}

		return messagesContainer;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);

		// Clearing first keeps the data source's item from being added twice when the menu is
		// rebuilt.
		menu.clear();

		listDataSource.addSecondaryListMenuItems(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Delegates to the data source, which handles only the item id it stored when it added its
		// menu item.
		if (listDataSource != null && listDataSource.onOptionsItemSelected(item))
			return true;

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Setup our toolbar.
	 *
	 * @param parentView upper view of our toolbar
	 */
	private void setupToolbar(View parentView)
	{
		final Toolbar toolbar = parentView.findViewById(R.id.traffic_alert_tool_bar);
		// The title must be set before setupAccessibilityHeading, which searches the toolbar's
		// children for a TextView with exactly this text.
		toolbar.setTitle(this.getTitle(getResources()));
		setupAccessibilityHeading(toolbar);

		toolbar.setNavigationContentDescription(getString(R.string.traffic__toolbar_back_button_description));
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Back goes through the activity's dispatcher so that registered back callbacks
				// run; nothing happens while the fragment has no activity.
				if (getActivity() != null && getActivity().getOnBackPressedDispatcher() != null)
					getActivity().getOnBackPressedDispatcher().onBackPressed();
			}
		});

		toolbar.inflateMenu(R.menu.trafflic_alert_fragment_menu);
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				if (item.getItemId() == R.id.add_new_route_menu_item)
				{
					// Opens the route deep link; NEW_TASK is needed because the component context
					// used to start it need not be an Activity.
					final Uri uri = Uri.parse("appoeamtc://app/routenplaner/route").buildUpon().build();
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					TrafficSubApp.getComponent().getContext().startActivity(intent);
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Set the accessibility heading to the toolbar.
	 *
	 * @param toolbar show content description if not null
	 */
	private void setupAccessibilityHeading(Toolbar toolbar)
	{
		if (toolbar != null)
		{
			for (int i = 0; i < toolbar.getChildCount(); i++)
			{
				View view = toolbar.getChildAt(i);
				if (view instanceof TextView)
				{
					TextView textView = (TextView) view;
					// Only the first child TextView whose text equals the title is marked as a
					// heading, and then the loop stops.
					if (textView.getText().equals(getTitle(getResources())))
					{
						ViewCompat.setAccessibilityHeading(textView, true);
						break;
					}
				}
			}
		}
	}

	/**
	 * Puts the first collection's models into the adapter and switches between the list and the
	 * empty view. For example, one collection holding 3 routes shows the list, while 0 routes, an
	 * empty result or a null result shows the empty-list text instead.
	 */
	private void updateListToModelsCollection()
	{
		if (listAdapter == null)
			listAdapter = new TrafficAlertListAdapter(trafficAlertView.getContext(), modelsCollection.get(0).mPOIModels);
		else
			listAdapter.clear();


		// Models are set only when the first collection exists and has a model list; otherwise the
		// adapter stays cleared.
		if (modelsCollection != null && !modelsCollection.isEmpty() && modelsCollection.get(0).mPOIModels != null)
			listAdapter.setModels(modelsCollection.get(0).mPOIModels);

		trafficAlertView.getListView().setAdapter(listAdapter);
		trafficAlertView.setErrorText(applicationContext.getString(R.string.traffic__secondarylist_empty_view_text));
		if (modelsCollection == null || modelsCollection.size() == 0 || modelsCollection.get(0).mPOIModels.size() == 0)
		{
			trafficAlertView.showListView(false);
			trafficAlertView.showErrorView(true);
		}
		else
		{
			trafficAlertView.showListView(true);
			trafficAlertView.showErrorView(false);
		}
	}

	/**
	 * Presents an embedded traffic alert detail page.
	 *
	 * @param model which model is shown
	 */
	private void showDetails(final POIModel model)
	{
		// The navigation controller calls createNewFragment when it needs the page, and that
		// builds the detail fragment from the tapped model's identifier.
		final NavigationControllerDelegate navigationControllerDelegate = new NavigationControllerDelegate()
		{
			@Override
			public Fragment createNewFragment(String tag)
			{
				return POIDetailFragment.newInstance(model.getIdentifier(), TrafficAlertDetailController.class.getName(), POIBaseDetailController.DETAIL_DATA_SOURCE_TYPE_ENGINE, null, null);
			}

			@Override
			public void onPrepareFragment(String tag, Fragment fragment)
			{

			}
		};

		// A null model only logs a warning and navigates nowhere.
		if (model == null)
		{
			Log.w(this, "cannot show details: missing model or controller class");
			return;
		}

		// Uses the fixed detail tag and adds the page to the back stack, so back returns to this
		// list.
		final ContentFragmentInfoImpl contentFragmentInfo = new ContentFragmentInfoImpl(
				POIDetailFragment.sPOIDetailFragmentTag,
				navigationControllerDelegate,
				true,
				SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight);

		navigationController.setContentFragment(contentFragmentInfo);
	}

	public void fetchMonitoredRoutes()
	{
		// Asks the alarm engine to refresh its monitored routes. The list reloads only when the
		// callback reports modified content; otherwise the routes already shown stay.
		trafficAlertView.showProgressBar(true);

		AlarmEngineImpl.INSTANCE.requestMonitoredRoutesUpdate(new ContentModifiedCallback()
		{
			@Override
			public void success(boolean contentModified)
			{
				if (contentModified && listDataSource != null)
				{
					listDataSource.loadSecondaryListModels(null, new ListLoadCompletionHandler(TrafficAlertFragment.this));
				}
				trafficAlertView.showProgressBar(false);
			}

			@Override
			public void failure(Throwable t)
			{
				// The shared message gets the failure's text as its subtitle before it is shown.
				POIMessage presentation = getErrorMessage();
				presentation.setSubtitle(TalvenexError.getErrorMessage(t));
				presentPOIErrorMessage(presentation);
				trafficAlertView.showProgressBar(false);
			}
		});
	}

	/**
	 * Error message for presentation.
	 */
	private POIMessage getErrorMessage()
	{
		// Built once with cancel and retry buttons and shown as a header message. Touches inside
		// or outside do not hide it, so it stays until one of its buttons is pressed.
		if (dataErrorMessage == null)
		{
			dataErrorMessage = new POIMessage();
			dataErrorMessage.setTitle(getScopeContext().getString(at.talvenex.poi.R.string.talvenex__message_network_error_title));
			dataErrorMessage.setSubtitle(getScopeContext().getString(at.talvenex.poi.R.string.talvenex__message_network_error_text));
			dataErrorMessage.setLeftButtonTitle(getScopeContext().getString(at.talvenex.poi.R.string.talvenex__message_button_cancel));
			dataErrorMessage.setRightButtonTitle(getScopeContext().getString(at.talvenex.poi.R.string.talvenex__message_button_retry));
			dataErrorMessage.setOnLeftButtonClick(onErrorMessageCancelClick);
			dataErrorMessage.setOnRightButtonClick(onErrorMessageRetryClick);
			dataErrorMessage.setHideOnTouch(false);
			dataErrorMessage.setHideOnTouchOutside(false);
			dataErrorMessage.setIsHeaderMessage(true);
			dataErrorMessage.setViewType(POIMessageErrorView.class);
		}
		return dataErrorMessage;
	}

	/**
	 * Helper method to dismiss the error message.
	 */
	private void dismissErrorMessage()
	{
		if (messageController == null)
			return;

		// Dismisses the same shared instance that presentPOIErrorMessage showed.
		messageController.dismissMessage(getErrorMessage(), true);
	}

	/**
	 * Method to present the passed POIMessage.
	 *
	 * @param message POIMessage to present
	 */
	private void presentPOIErrorMessage(POIMessage message)
	{
		if (messageController == null)
			return;

		messageController.presentMessage(message, true);
	}

	private final View.OnClickListener onErrorMessageCancelClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			dismissErrorMessage();
		}
	};

	private final View.OnClickListener onErrorMessageRetryClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Retry restarts the whole chain at fetchFavorites, not only the step that failed.
			dismissErrorMessage();
			fetchFavorites();
		}
	};

	private void fetchFavorites()
	{
		// The progress bar goes off when favorites return, and fetchMonitoredRoutes turns it back
		// on for the route refresh.
		trafficAlertView.showProgressBar(true);

		favoriteManagerImpl.fetchAllFavorites(new FavoriteManager.FetchFavoritesCallback()
		{
			@Override
			public void completion(TalvenexError talvenexError)
			{
				trafficAlertView.showProgressBar(false);
				// A null error means success, so the chain continues to the route refresh.
				if (talvenexError == null)
				{
					fetchMonitoredRoutes();
				}
				else
				{
					// show error message
					POIMessage presentation = getErrorMessage();
					presentation.setSubtitle(TalvenexError.getErrorMessage(talvenexError));
					presentPOIErrorMessage(presentation);
					trafficAlertView.showProgressBar(false);
				}
			}
		});
	}

	/**
	 * Holds the fragment weakly so a pending load does not keep a discarded fragment alive; if the
	 * fragment has already been collected, the result is dropped.
	 */
	private static class ListLoadCompletionHandler implements POIDataSource.POIDataSourceLoadCompletionHandler
	{
		/**
		 * Weak reference to the fragment that receives the loaded models.
		 */
		private final WeakReference<TrafficAlertFragment> mTrafficAlertFragmentWeakReference;

		public ListLoadCompletionHandler(TrafficAlertFragment trafficAlertFragment)
		{
			mTrafficAlertFragmentWeakReference = new WeakReference<>(trafficAlertFragment);
		}

		@Override
		public void onLoadCompleted(List<POIModel> models, List<ModelsCollection> modelsCollection, Exception exception)
		{
			final TrafficAlertFragment fragment = mTrafficAlertFragmentWeakReference.get();

			if (fragment == null)
			{
				return;
			}

			// On success the new collections replace the stored ones. On failure the old ones are
			// emptied, so the redraw below shows the empty view beside the error message.
			if (exception == null)
			{
				fragment.modelsCollection = modelsCollection;
			}
			else
			{
				if (fragment.modelsCollection != null)
				{
					fragment.modelsCollection.clear();
				}

				POIMessage presentation = fragment.getErrorMessage();
				presentation.setSubtitle(TalvenexError.getErrorMessage(exception));
				fragment.presentPOIErrorMessage(presentation);

			}

			fragment.updateListToModelsCollection();
		}
	}

	/**
	 * Lets the navigation controller create this screen on demand.
	 */
	public static class TrafficAlertFragmentNavigationControllerDelegate implements NavigationControllerDelegate
	{
		@Override
		public Fragment createNewFragment(String tag)
		{
			return TrafficAlertFragment.createInstance();
		}

		@Override
		public void onPrepareFragment(String tag, Fragment fragment)
		{
		}
	}

	/**
	 * Feeds the list synchronously from the alarm engine's cached monitored routes, with no
	 * sorting, paging or background loading.
	 */
	public static class TrafficListDataSource implements POIDataSource.POIStaticSecondaryListDataSource
	{
		private int secondaryListMenuItemIdentifier;

		@Inject
		SharedNavigationController navigationController;

		@Inject
		Context applicationContext;

		public TrafficListDataSource()
		{
			TrafficSubApp.getComponent().inject(this);
		}

		@Override
		public int getTitle()
		{
			return at.talvenex.trafficinformationservices.R.string.traffic_alert__secondary_list_title;
		}

		@Override
		public int getSecondaryListTabIconResource()
		{
			return R.drawable.poi__tabicon_bell_selector;
		}

		@Override
		public void loadSecondaryListModels(POIDataSource.POIListSortingOption pSelectedSortingOption, POIDataSource.POIDataSourceLoadCompletionHandler pCompletionHandler)
		{
			// Wraps all routes in a single collection and calls the handler before returning,
			// always with a null exception; the sorting option is ignored.
			ModelsCollection modelsCollection = new ModelsCollection();
			modelsCollection.mPOIModels = AlarmEngineImpl.INSTANCE.getMonitoredRoutes();
			pCompletionHandler.onLoadCompleted(null, Collections.singletonList(modelsCollection), null);
		}

		@Override
		public boolean secondaryListAccessNeedsValidUser()
		{
			return true;
		}

		@Override
		public String getTextForEmptySecondaryList()
		{
			return applicationContext.getString(R.string.traffic__secondarylist_empty_view_text);
		}

		@Override
		public boolean canLoadMoreListModels()
		{
			return false;
		}

		@Override
		public POIDataSource.POIListSortingOption getSecondaryListDefaultSortingOption()
		{
			return null; // no sorting required
		}

		@Override
		public List<POIDataSource.POIListSortingOption> getSecondaryListSortingOptions()
		{
			return null; // no sorting required
		}

		@Override
		public MenuItem addSecondaryListMenuItems(Menu menu)
		{
			MenuItem menuItem = menu.add(R.string.traffic__secondarylist_menuitem_title);
			menuItem.setIcon(R.drawable.traffic_alert__icon_add);
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			// The id is kept so that onOptionsItemSelected can recognise this item later.
			secondaryListMenuItemIdentifier = menuItem.getItemId();

			return menuItem;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item)
		{
			if (item.getItemId() == secondaryListMenuItemIdentifier)
			{
				// Opens the same route deep link as the toolbar's add item, in a new task for the
				// same reason.
				String deeplink = "appoeamtc://app/routenplaner/route";
				final Uri uri = Uri.parse(deeplink).buildUpon().build();
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				TrafficSubApp.getComponent().getContext().startActivity(intent);
				return true;
			}
			return false;
		}
	}
}
