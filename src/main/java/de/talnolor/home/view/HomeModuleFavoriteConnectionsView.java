/*
 * Shows favourite connection requests that start near the user as pages of a pager in a
 * home-screen module. loadFavorites starts a thread that only posts a FavoritesSorter to the main
 * looper. The sorter rebuilds the adapter's pages under the adapter's lock and then calls
 * updateEmptyState, which switches between the pager and an error caption and ends the loading
 * state. The adapter and contentView fields are read by the sorter and updateEmptyState without
 * null checks, so they must be set before a load reaches the main thread.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import core.app.data.history.History;
import core.app.data.history.HistoryItem;
import core.app.data.request.Request;
import core.app.data.request.connection.ConnectionRequest;
import core.app.location.UserLocation;
import core.app.screen.Screen;
import core.app.ui.favorites.DistanceComparator;
import core.app.ui.favorites.FavoriteConnectionsAdapter;
import core.app.ui.home.FavoriteConnectionsModule;
import core.app.ui.page.FavoriteConnectionPage;
import core.app.util.BackgroundExecutor;
import core.app.util.GeoUtils;

import de.talnolor.android.R;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class HomeModuleFavoriteConnectionsView extends HomeModulePagerView implements FavoriteConnectionsModule
{
	public Screen contentView;
	public TextView errorText;
	public FavoriteConnectionsAdapter adapter;
	public FrameLayout contentContainer;

	public HomeModuleFavoriteConnectionsView(Context context)
	{
		super(context);

		initViews();
	}

	public final void initViews()
	{
		inflatePager(R.layout.haf_view_home_module_favorite_connections, R.id.home_module_favorite_connections_pager,
				R.id.home_module_favorite_connections_page_indicator);

        contentContainer = (FrameLayout) findViewById(R.id.home_module_favorite_connections_content);
		errorText = (TextView) findViewById(R.id.home_module_error_text);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// Same first-width rule as the active-connection module: the height is computed once, when
		// the width first becomes nonzero.
		if (contentContainer != null && w != 0 && oldw == 0)
		{
			ViewGroup.LayoutParams containerParams = contentContainer.getLayoutParams();
			containerParams.height = FavoriteConnectionsAdapter.computeHeight(getContext(), w);
			contentContainer.setLayoutParams(containerParams);
		}
	}

	@Override
	public void loadFavorites(UserLocation location, FavoriteConnectionsModule.LocationStatus status, boolean allowReload)
	{
		// Each call builds a new loader. Results apply in the order their sorters reach the main
		// queue, and each sorter replaces the adapter's pages entirely.
		FavoritesLoader favoritesLoader = new FavoritesLoader(this, status, location);
        new Thread(favoritesLoader).start();
	}

	/**
	 * Always ends the loading state. In right-to-left layouts the pager moves to the last page,
	 * e.g. index 2 for three pages.
	 */
	public static void updateEmptyState(HomeModuleFavoriteConnectionsView view, boolean hasFavorites, String caption)
	{
		if (hasFavorites)
		{
			if (view.errorText != null)
			{
				view.errorText.setVisibility(View.GONE);
			}
			view.setContentVisible(true);
		}
		else
		{
			if (view.errorText != null)
			{
				view.errorText.setVisibility(View.VISIBLE);
				view.errorText.setText(caption);
			}
            view.setContentVisible(false);
		}
		
		view.setLoading(false);

		if (BackgroundExecutor.isRightToLeft(view.getContext()))
		{
			view.viewPager.setCurrentItem(view.adapter.pages.size() - 1);
		}
	}


    private static class FavoritesSorter implements Runnable
	{
		private final FavoritesLoader loader;

		FavoritesSorter(FavoritesLoader loader)
		{
			this.loader = loader;
		}

		@Override
		public void run()
		{
			boolean hasFavorites = false;
			String emptyListText = "";
			// Any status other than FOUND skips the list and shows a location message, leaving
			// hasFavorites false.
			if (loader.status == FavoriteConnectionsModule.LocationStatus.FOUND)
			{
				FavoriteConnectionsAdapter adapter = loader.view.adapter;
				UserLocation location = loader.location;
				synchronized (adapter)
				{
					// A fresh Vector replaces the old pages, so earlier results never mix with
					// this run's.
					adapter.pages = new Vector<>();
					List<HistoryItem<Request>> favorites = History.getFavoriteRequests()
							.getItems();
					Vector<Request> nearbyFavorites = new Vector<>();
					for (HistoryItem<Request> element : favorites)
					{
						// Scanning stops at the first item that is not a favorite; any favorites
						// after it are not considered.
						if (!element.isFavorite())
						{
							break;
						}
						if (element.getData() instanceof ConnectionRequest)
						{
							ConnectionRequest connectionModel = (ConnectionRequest) element.getData();
							// A copy with no time is built from start and destination only. It is
							// kept when its start lies within 3000 of the user's coordinates as
							// GeoUtils.distance measures; with no location nothing is kept, which
							// leads to the no-favorites text.
							Request favoriteRequest = new ConnectionRequest(connectionModel.start, connectionModel.destination, null);
							if (location != null)
							{
								if (GeoUtils.distance(favoriteRequest.start.getPoint(), location.getCoordinates()) <= 3000)
								{
									nearbyFavorites.add(favoriteRequest);
								}
							}
						}
					}

					if (location != null)
					{
						Collections.sort(nearbyFavorites, new DistanceComparator(adapter, location));
					}

					final int max = 10;
					// At most ten pages: 14 nearby favorites yield 10 pages, 3 yield 3.
					int drawnItems = Math.min(max, nearbyFavorites.size());
					for (int i = 0; i < drawnItems; i++)
					{
						FavoriteConnectionPage entry = new FavoriteConnectionPage(adapter.owner, (ConnectionRequest) nearbyFavorites.get(i), adapter.listener);

						// Inserting at index 0 reverses the sorted order, so the first sorted
						// entry ends up last; e.g. A, B, C becomes C, B, A.
						if (adapter.reverseOrder)
						{
							adapter.pages.add(0, entry);
						}
						else
						{
							adapter.pages.add(entry);
						}
					}

					// The pager is told about the new pages only while the adapter's fragment
					// manager exists and is not destroyed.
					if (adapter.fragmentManager != null && !adapter.fragmentManager.isDestroyed())
					{
						adapter.notifyDataSetChanged();
					}

					hasFavorites = adapter.pages.size() > 0;
				}

				if (hasFavorites)
				{
					emptyListText = "";
				}
				else
				{
					emptyListText = loader.view.contentView.getContext().getResources().getString(R.string.haf_favorite_connections_no);
				}
			}
			else
			{
				// The status with ordinal 1 selects the GPS-off hint; every other non-FOUND status
				// selects the not-found text.
				emptyListText = loader.view.contentView.getContext().getResources()
						.getString(loader.status.ordinal() != 1 ? R.string.haf_gps_not_found : R.string.haf_gps_off_hint);
			}

			updateEmptyState(loader.view, hasFavorites, emptyListText);
		}
	}

	private static class FavoritesLoader implements Runnable
	{
		private final HomeModuleFavoriteConnectionsView view;
		private final FavoriteConnectionsModule.LocationStatus status;
		private final UserLocation location;

		FavoritesLoader(HomeModuleFavoriteConnectionsView view, FavoriteConnectionsModule.LocationStatus status, UserLocation location)
		{
			this.view = view;
			this.status = status;
			this.location = location;
		}

		@Override
		public void run()
		{
			// This thread only hands the sorting to the main thread, which owns the adapter and views.
			new Handler(Looper.getMainLooper()).post(new FavoritesSorter(this));
		}
	}
}
