/*
 * Supplies list rows from a list of POIModel entries held by this adapter, not from ArrayAdapter's
 * own storage. Count and items come straight from that list, and each row is a
 * MonitoredRouteListItemView that gets its model through POIModelHolder. setModels swaps in a new
 * list.
 */
package at.talvenex.subapptraffic.trafficalert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.POIModelHolder;
import at.talvenex.trafficinformationservices.alarm.view.MonitoredRouteListItemView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import pepper.appcenter.AppCenterUtil;

public class TrafficAlertListAdapter extends ArrayAdapter<POIModel> {

    private List<POIModel> model;

    public TrafficAlertListAdapter(Context context, List<POIModel> models) {
        // Layout resource 0 is passed because getView below builds every row itself.
        super(context, 0);
        model = models;
    }

    @Override
    public int getCount() {
        return model.size();
    }

    @Override
    public POIModel getItem(int position) {
        return model.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        POIModel item = getItem(position);

        // A null or differently typed recycled view is replaced by a new one built through its
        // Context constructor. If that throws, the error is reported and convertView is returned
        // as passed.
        if (!(MonitoredRouteListItemView.class.isInstance(convertView))) {
            try {
                Constructor<MonitoredRouteListItemView> constructor = MonitoredRouteListItemView.class
                        .getConstructor(Context.class);
                convertView = constructor.newInstance(getContext());
            } catch (NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException e) {
                AppCenterUtil.reportCaughtExceptionSilently(e);
            }
        }
        // Only a POIModelHolder row gets the item bound.
        if (POIModelHolder.class.isInstance(convertView)) {
            POIModelHolder cacheHolder = (POIModelHolder) convertView;
            cacheHolder.setPOIModel(item);
        }
        return (convertView);
    }

    /**
     * Swaps the list reference only and notifies no observers.
     */
    public void setModels(List<POIModel> models) {
        model = models;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
