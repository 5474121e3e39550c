/*
 * Supplies the Partners map screen's single-select category menu: a fixed "Alle" entry followed by
 * one text entry per category loaded through PartnersEngine. The constructor starts with an empty
 * item list and preselects "Alle", then begins the asynchronous category load. The success and
 * failure callbacks rebuild the items and post PartnersCategoriesChangedEvent on the application
 * bus, so listeners can read getNavigationMenuItems again. onNavigationItemsSelected keeps only
 * items from the current list and forwards them to the delegate. The item and selection lists are
 * mutable fields that the getters return directly.
 */
package at.talvenex.subapppartners;

import android.content.Context;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.core.networking.apiclients.gisrestapi.response.OEGRAFacetCategory;
import at.talvenex.core.ottobus.BusProvider;
import at.talvenex.poi.POIFragment;
import at.talvenex.poi.navigationmenu.POINavigationMenuAdapter;
import at.talvenex.poi.navigationmenu.POINavigationMenuController;
import at.talvenex.poi.navigationmenu.POINavigationMenuControllerDelegate;
import at.talvenex.shared.navigationmenu.NavigationMenuItem;
import at.talvenex.subapppartners.analytics.PartnersAnalyticsHelper;
import at.talvenex.subapppartners.analytics.PartnersAnalyticsHelperImpl;
import at.talvenex.subapppartners.backend.engines.TalvenexMsgPartnerCategories;
import at.talvenex.subapppartners.backend.engines.PartnersEngine;
import at.talvenex.subapppartners.backend.engines.PartnersHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This class manages the Partners-specific navigation menu categories.
 */
public class PartnersPOINavigationMenuDelegate extends POINavigationMenuController implements
        POINavigationMenuAdapter.POINavigationMenuDelegate
{
	/**
	 * Categories from the last successful load. The field is replaced, never appended to, and
	 * stays empty until a load succeeds, so the menu has no items before then.
	 */
	List<OEGRAFacetCategory> mAllCategories = new ArrayList<>();
	List<NavigationMenuItem> mAllNavigationItems = new ArrayList<>();
	List<NavigationMenuItem> mSelectedNavigationMenuItems = new ArrayList<>();
	PartnersHelper mHelper = new PartnersHelper();

	/**
	 * One "Alle" instance is reused by every rebuild, so a selection holding it still matches the
	 * item list after the categories reload.
	 */
	NavigationMenuItem mNavigationMenuItemAllPartners;

	public PartnersPOINavigationMenuDelegate(POINavigationMenuControllerDelegate delegate)
	{
		super(delegate);
		mDelegate = delegate;

		mNavigationMenuItemAllPartners = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
		mNavigationMenuItemAllPartners.setTitle("Alle");

		// No categories are loaded yet at this point, so this only clears the list. The menu
		// starts empty while "Alle" is already preselected.
		createNavigationItems();
		mSelectedNavigationMenuItems.add(mNavigationMenuItemAllPartners);

		PartnersEngine.getInstance().loadPartnersCategories(new Callback<TalvenexMsgPartnerCategories>()
		{
			@Override
			public void success(TalvenexMsgPartnerCategories categories, Response response)
			{
				// The new categories replace the old ones rather than merging with them. For
				// example, three categories yield four items: "Alle", then the three categories in
				// the order they arrived.
				mAllCategories = categories.categories;
				createNavigationItems();
				dispatchNavigationItemsChanged();
			}

			@Override
			public void failure(RetrofitError error)
			{
				// A not-modified error leaves the current categories, items and listeners
				// untouched and records no analytics event.
				if (TalvenexError.hasStatusContentNotModified(error))
				{
					return;
				}

				// Rebuilds from whatever categories an earlier load left, which is none on a first
				// attempt, so the menu stays empty. Listeners are still notified.
				createNavigationItems();
				dispatchNavigationItemsChanged();

				PartnersAnalyticsHelper analyticsHelper = (PartnersAnalyticsHelper) AnalyticsManager.getInstance()
				        .getAnalyticsHelper(PartnersAnalyticsHelperImpl.class);
				analyticsHelper.trackEventPartnerLoadErrorForSource("Categories");
			}
		});
	}

	@Override
	public String getNavigationMenuTitle()
	{
		return null;
	}

	@Override
	public List<NavigationMenuItem> getNavigationMenuItems(Context context)
	{
		return mAllNavigationItems;
	}

	@Override
	public List<NavigationMenuItem> getSelectedNavigationMenuItems()
	{
		return mSelectedNavigationMenuItems;
	}

	@Override
	public boolean isMultiSelect()
	{
		return false;
	}

	@Override
	public void onNavigationItemsSelected(List<NavigationMenuItem> selectedItems, POIFragment mapFragment)
	{
		// The same list instance is cleared and refilled, because getSelectedNavigationMenuItems
		// hands out this very list. Items not contained in the current menu list are dropped, and
		// the delegate is notified even when nothing remains.
		mSelectedNavigationMenuItems.clear();
		for (NavigationMenuItem item : selectedItems)
		{
			if (mAllNavigationItems.contains(item))
			{
				mSelectedNavigationMenuItems.add(item);
			}
		}

		mDelegate.selectedMenuItemsChanged(this, mSelectedNavigationMenuItems, mapFragment);
	}

	/**
	 * Rebuilds the shared item list in place. With no categories the list stays empty, without
	 * even the "Alle" entry.
	 */
	private void createNavigationItems()
	{
		mAllNavigationItems.clear();

		if (mAllCategories.size() > 0)
		{
			mAllNavigationItems.add(mNavigationMenuItemAllPartners);
			for (OEGRAFacetCategory item : mAllCategories)
			{
				NavigationMenuItem menuItem = new NavigationMenuItem(NavigationMenuItem.ItemType.TEXT_ONLY);
				menuItem.setIdentifier(item.identifier());
				menuItem.setTitle(item.name());
				menuItem.setIconResId(-1);
				menuItem.setIconImageUrl(mHelper.getCategoryImageUrl(item));
				menuItem.setIdentifier(item);
				mAllNavigationItems.add(menuItem);
			}
		}
	}

	/**
	 * Marker event with no payload, posted on the application bus each time a load callback has
	 * rebuilt the item list.
	 */
	public static class PartnersCategoriesChangedEvent
	{
	}

	private void dispatchNavigationItemsChanged()
	{
		BusProvider.sApplicationBus.post(new PartnersCategoriesChangedEvent());
	}
}
