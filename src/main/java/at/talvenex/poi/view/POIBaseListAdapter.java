/*
 * Array adapter of POI models whose row view class is chosen per model by the fragment delegate,
 * with POIListItemView as the default. Rows are built by reflection through a public one-argument
 * Context constructor and reused only when the recycled view already has the wanted class. The
 * model is then handed to the row if it is a POIModelHolder.
 */
package at.talvenex.poi.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import at.talvenex.poi.POIFragmentDelegate;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.POIModelHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import pepper.appcenter.AppCenterUtil;

/**
 * This basic listadapter only covers POIModels.
 */
public class POIBaseListAdapter extends ArrayAdapter<POIModel> {

	protected POIFragmentDelegate mDelegate;

	public POIBaseListAdapter(Context context, POIFragmentDelegate delegate) {
		// Resource id 0 is never inflated because getView is overridden and builds its rows
		// itself.
		super(context, 0);
		this.mDelegate = delegate;
	}

	public POIBaseListAdapter(Context context, POIFragmentDelegate delegate,
			List<POIModel> objects) {
		super(context, 0, objects);
		this.mDelegate = delegate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final POIModel poiModel = getItem(position);
		Class viewClass = mDelegate.getListItemViewClass(poiModel);
		if (viewClass == null)
			viewClass = POIListItemView.class;
		
		// isInstance is false for a null convertView, so a fresh row is built; if reflection
		// fails, the exception is reported and convertView is returned as it came, possibly null.
		if (!viewClass.isInstance(convertView)) {
			try {
				Constructor<? extends View> constructor = viewClass.getConstructor(Context.class);
				convertView = constructor.newInstance(getContext());
			} catch (NoSuchMethodException e) {
				AppCenterUtil.reportCaughtExceptionSilently(e);
			} catch (InvocationTargetException e) {
				AppCenterUtil.reportCaughtExceptionSilently(e);
			} catch (InstantiationException e) {
				AppCenterUtil.reportCaughtExceptionSilently(e);
			} catch (IllegalAccessException e) {
				AppCenterUtil.reportCaughtExceptionSilently(e);
			}
		}
		if (convertView instanceof POIModelHolder)
			((POIModelHolder) convertView).setPOIModel(poiModel);
		return convertView;
	}
}
