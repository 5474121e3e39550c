/*
 * Lists traffic report causes as rows, each with a type icon and a title. The adapter keeps its
 * own reference to the list for getCount and getItemId. It also copies the list into
 * ArrayAdapter's backing storage, which getItem and getView read. Both the constructor and
 * setItems fill that storage, so the two stay in step.
 */
package at.talvenex.subapptrafficreporter.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import at.talvenex.subapptrafficreporter.R;
import at.talvenex.subapptrafficreporter.backend.TrafficReporterCause;

import java.util.List;

public class TrafficReportConfigAdapter extends ArrayAdapter<TrafficReporterCause> {
	
    private List<TrafficReporterCause> items;

    public TrafficReportConfigAdapter(Context ctx, int resource, List<TrafficReporterCause> items) {
        // The resource id is passed to the superclass, but getView always inflates its own row
        // layout.
        super(ctx, resource);
		
		this.items = items;
        super.addAll(this.items);
	}
	
	public void setItems(List<TrafficReporterCause> items) {
		this.items = items;
		// keep the adapter's backing list in sync with items, getItem reads from it
		super.clear();
		super.addAll(this.items);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public TrafficReporterCause getItem(int position) {
        return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the type's numeric code, so two causes of the same type share an id, and
		// an UNKNOWN cause gives -1.
		return items.get(position).getReporterType().getValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// New rows are inflated once and store their child views in a holder tag. Recycled rows
		// reuse that holder and skip the findViewById lookups.
		if (convertView==null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.traffic_reporter__item, parent, false);
			
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.traffic_reporter__item_image);
			viewHolder.textView = (TextView)convertView.findViewById(R.id.traffic_reporter__item_title);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		TrafficReporterCause reporterCause = getItem(position);
		
		viewHolder.imageView.setImageResource(getImageResourceIdForType(reporterCause.getReporterType()));
		viewHolder.textView.setText(reporterCause.getTitle());
		
		return convertView;
	}
	
	/**
	 * OTHER and every unlisted type, including UNKNOWN, fall back to the generic traffic report
	 * icon. A null type throws NullPointerException at the switch.
	 */
	public static int getImageResourceIdForType(TrafficReporterCause.Type type) {
		switch (type) {
		case GHOST_DRIVER:
			return R.drawable.traffic_reporter__type_ghost_driver;
		
		case TRAFFIC_JAM:
			return R.drawable.traffic_reporter__type_jam;
			
		case BLOCK:
			return R.drawable.traffic_reporter__type_block;
			
		case CONSTRUCTION:
			return R.drawable.shared__reporter__type_construction;
			
		case ROAD_CONDITION:
			return R.drawable.traffic_reporter__type_road_condition;
			
		case WRONG_SIGNS:
			return R.drawable.traffic_reporter__type_wrong_signing;
			
		case OTHER:
			return R.drawable.menu__icon_trafficreport;
			
		default:
			return R.drawable.menu__icon_trafficreport;
	
		}
	}
	
	static class ViewHolder {
		ImageView imageView;
		TextView textView;
	}


}
