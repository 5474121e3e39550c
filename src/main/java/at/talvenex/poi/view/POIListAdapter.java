/*
 * Flattens a list of titled model collections into one adapter list for a sticky-header list view.
 * An optional branding row and an optional custom header row come first, and a loading row is
 * added last while more models can be loaded. Every position method shares the same layout:
 * branding at 0 when the mode is not NONE, then the header, then the models shifted by
 * correctPosition, then the loading row. Section headers come from the index of the collection
 * holding each model, so new data must arrive through the collection-based addAll.
 */
package at.talvenex.poi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.talvenex.poi.POIFragmentDelegate;
import at.talvenex.poi.POIListDataSource;
import at.talvenex.poi.R;
import at.talvenex.poi.brandingview.BrandingView;
import at.talvenex.poi.modelscollection.ModelsCollection;
import at.talvenex.poi.poilistheaderview.POIListSectionHeaderView;
import at.talvenex.poi.poimodel.POIModel;

import com.zalroto.common.utils.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Listadapter for POIModel items grouped into sections, with an optional
 * branding header, an optional list header and a load-more item.
 */
public class POIListAdapter extends POIBaseListAdapter implements
		StickyListHeadersAdapter {
	private List<ModelsCollection> mModelsCollections;
	private View vListHeaderView;
	private POIListAdapterBrandingHeaderView vBrandingHeaderView;
	private BrandingView vBrandingView;
	private BrandingView.BrandingMode mBrandingMode = BrandingView.BrandingMode.NONE;
	private boolean mCanLoadMore;
	private View mLoadingView;
	private POIListDataSource mPOIListDataSource;


	public POIListAdapter(Context context, POIFragmentDelegate delegate,
						  POIListDataSource poiListDataSource,
						  View poiListHeaderView,
						  List<ModelsCollection> models) {
		super(context, delegate);
		mModelsCollections = models;
		mPOIListDataSource = poiListDataSource; //asked whether more list models can be loaded

        if(mModelsCollections == null)
            mModelsCollections = new ArrayList<>();
        else {
            for (ModelsCollection collection : mModelsCollections) {
                // Null model lists are replaced with an empty list because getHeaderId later calls
                // contains on every collection; this writes back into the caller's collection
                // objects.
                if (collection.mPOIModels == null) {
                    collection.mPOIModels = Collections.emptyList();
                }
                super.addAll(collection.mPOIModels);
            }
        }
		
		//take care of the branding header view
		vBrandingHeaderView = new POIListAdapterBrandingHeaderView(context);
		vBrandingView = (BrandingView) vBrandingHeaderView.findViewById(R.id.poi_fragment__listadapter_brandingview);
		
		//add the custom ListHeaderView
		this.vListHeaderView = poiListHeaderView;
	}

	@Override
	public int getCount() {
		// Example: two models, branding on, a header view and more to load give 2 + 1 + 1 + 1 = 5
		// rows: branding 0, header 1, models 2 and 3, loading 4.
		int superCount = super.getCount();
		if (showBrandingView())
			superCount++;
		if (vListHeaderView != null)
			superCount++;
		if (showLoadingProgressItem()) {
			superCount++;
		}
		return superCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// must be first check
		if (position == 0 && showBrandingView()) {
			return vBrandingHeaderView;
		} else if (shouldShowListHeader(position)) {
			return vListHeaderView;
		} else if (isLoadingViewPosition(position)) {
			if (mLoadingView == null) {
				mLoadingView = LayoutInflater.from(getContext()).inflate(
						R.layout.poi__load_more_listitem, parent, false);
			}
			return mLoadingView;
		}
		// The base getView calls getItem, which this class overrides, so the raw list position is
		// shifted to the model index there.
		return super.getView(position, convertView, parent);
	}

	@Override
	public boolean isEnabled(int position) {
		return !isLoadingViewPosition(position);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// -1 marks rows outside any section; these rows and untitled sections get an empty GONE
		// view, so no visible header is drawn.
		int sectionId = (int) getHeaderId(position);
		if (sectionId >= 0) {
			String title = mModelsCollections.get(sectionId).mTitle;
			if (Strings.isNeitherNullNorEmpty(title)) {
				if (!(convertView instanceof POIListSectionHeaderView)) {
					convertView = new POIListSectionHeaderView(getContext());
				}

				convertView.setVisibility(View.VISIBLE);
				((POIListSectionHeaderView) convertView).setText(title);
			} else {
				convertView = new View(getContext());
				convertView.setVisibility(View.GONE);
			}
		} else {
			convertView = new View(getContext());
			convertView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// must be first check
		if (position == 0 && showBrandingView()) {
			return -1;
		}
		else if (shouldShowListHeader(position)) {
			return -1;
		} else if (isLoadingViewPosition(position)) {
			return -1;
		} else {
			// The lookup is an equals-based contains over each collection in order, so a model
			// present in two collections is assigned to the first.
			POIModel model = getItem(position);
			for (ModelsCollection collection : mModelsCollections) {
				if (collection.mPOIModels.contains(model))
					return mModelsCollections.indexOf(collection);
			}
		}
		return -1;
	}

	private boolean shouldShowListHeader(int position) {
		return vListHeaderView != null && ((position == 1 && showBrandingView()) || (position == 0 && !showBrandingView()));
	}

	@Override
	public void add(POIModel object) {
		
	}

	@Override
	public void addAll(Collection<? extends POIModel> collection) {

	}

	@Override
	public void addAll(POIModel... items) {

	}
	
	public void addAll(List<ModelsCollection> collections) {
		// mCanLoadMore is refreshed only here, from the data source, which must therefore be
		// non-null whenever this is called; the loading row follows it through getCount.
		if (collections != null) {
			mModelsCollections.addAll(collections);
			for (ModelsCollection collection : collections) {
				if (collection.mPOIModels == null) {
					collection.mPOIModels = Collections.emptyList();
				}
				super.addAll(collection.mPOIModels);
			}
		}
        mCanLoadMore = mPOIListDataSource.canLoadMoreListModels();
	}
	
	@Override
	public void clear() {
		// Both stores are emptied together; mCanLoadMore is left as it is.
		super.clear();
		mModelsCollections.clear();
	}
	
	public void setBrandingMode(BrandingView.BrandingMode mode) {
		mBrandingMode = mode;
		vBrandingView.setBrandingMode(mode);

        // Needed because the branding flag shifts every position and changes getCount.
        notifyDataSetChanged();
	}

	private boolean showBrandingView() {
		return !(mBrandingMode == BrandingView.BrandingMode.NONE);
	}

	@Override
	public POIModel getItem(int position) {
		position = correctPosition(position);
		// Header positions become negative and the loading position equals the model count, so
		// both yield null rather than throwing.
		if (position >= 0 && position < super.getCount()) {
			return super.getItem(position);
		} else {
			return null;
		}
	}

	private int correctPosition(int position) {
		if (showBrandingView())
			position--;
		if (vListHeaderView != null)
			position--;
		return position;
	}
	
	public View getListHeaderView() {
		return vListHeaderView;
	}

	private boolean showLoadingProgressItem() {
		return mCanLoadMore;
	}

	private boolean isLoadingViewPosition(int position) {
		// The loading row is always the last row, computed from the current count that includes
		// the branding and header rows.
		return showLoadingProgressItem() && position == (getCount() - 1);
	}
}
