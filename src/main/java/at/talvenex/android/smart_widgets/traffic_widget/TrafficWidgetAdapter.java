/*
 * Supplies the rows of a traffic widget list from TrafficEvent objects handed over at
 * construction. Each row shows the title, an optional address line, an optional segment line, a
 * webcam badge when the event has webcams, and an icon chosen by event type. Each row also gets a
 * fill-in intent carrying a deep link for the event. The lifecycle callbacks are empty, so
 * onDataSetChanged reloads nothing and the rows stay those of the list given to the constructor.
 */
package at.talvenex.android.smart_widgets.traffic_widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import at.talvenex.android.menu.DrawerNavigationActivity;
import at.talvenex.android.oeamtclib.R;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;
import at.talvenex.trafficinformationservices.alarm.util.TrafficUtils;

import java.util.List;

public class TrafficWidgetAdapter implements RemoteViewsService.RemoteViewsFactory
{
	private static final String PATH = "talvenex://app/traffic/detail?traffic_event_identifier=";

	private Context mContext;
	/**
	 * May be null; getCount then reports zero rows, so getViewAt is not asked for any position.
	 */
	private List<TrafficEvent> mTrafficEvents;

	public TrafficWidgetAdapter(Context context, Intent intent, List<TrafficEvent> trafficEvents)
	{
		this.mContext = context;
		this.mTrafficEvents = trafficEvents;
	}

	@Override
	public void onCreate()
	{
	}

	@Override
	public void onDataSetChanged()
	{
	}

	@Override
	public void onDestroy()
	{
	}

	@Override
	public int getCount()
	{
		if (mTrafficEvents == null)
			return 0;
		return mTrafficEvents.size();
	}

	@Override
	public RemoteViews getViewAt(int position)
	{
		RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(),
				R.layout.poi__traffic_listitem_view);

		TrafficEvent event = mTrafficEvents.get(position);
		// The subtitle is hidden on every row.
		remoteViews.setViewVisibility(R.id.poi__traffic_listitem_view_subtitle_textview, View.GONE);
		remoteViews.setTextViewText(R.id.poi__traffic_listitem_view_title_textview, event.getTitle());

		// The address line is shown only when the street number is non-null and non-empty,
		// otherwise it is hidden. The segment and webcam checks below follow the same pattern.
		if (event.getStreetNumber() != null && !event.getStreetNumber().isEmpty())
		{
			remoteViews.setTextViewText(R.id.poi__traffic_listitem_event_address_textview, event.getStreetNumber());
			remoteViews.setViewVisibility(R.id.poi__traffic_listitem_event_address_textview, View.VISIBLE);
		}
		else
		{
			remoteViews.setViewVisibility(R.id.poi__traffic_listitem_event_address_textview, View.GONE);
		}
		if (event.getSegment() != null && !event.getSegment().isEmpty())
		{
			// This view id and the webcam drawable come from the traffic sub-app's R class, not
			// the library's.
			remoteViews.setTextViewText(at.talvenex.subapptraffic.R.id.poi__traffic_listitem_view_middle_title_textview, event.getSegment());
			remoteViews.setViewVisibility(at.talvenex.subapptraffic.R.id.poi__traffic_listitem_view_middle_title_textview, View.VISIBLE);
		}
		else
		{
			remoteViews.setViewVisibility(at.talvenex.subapptraffic.R.id.poi__traffic_listitem_view_middle_title_textview, View.GONE);
		}

		if (event.getWebCams() != null && !event.getWebCams().isEmpty())
		{
			remoteViews.setImageViewResource(R.id.poi__traffic_listitem_view_icon_partner_cap, at.talvenex.subapptraffic.R.drawable.traffic__traffic_cam_cap);
			remoteViews.setViewVisibility(R.id.poi__traffic_listitem_view_icon_partner_cap, View.VISIBLE);
		}
		else
		{
			remoteViews.setViewVisibility(R.id.poi__traffic_listitem_view_icon_partner_cap, View.GONE);
		}

		remoteViews.setImageViewBitmap(R.id.poi__traffic_listitem_view_icon, getTrafficIcon(event));
		// The fill-in intent is merged with the list's pending intent template when this row is
		// tapped.
		remoteViews.setOnClickFillInIntent(R.id.poi__traffic_listitem_view_main_container, getFillInIntent(position));

		return remoteViews;
	}

	private Bitmap getTrafficIcon(TrafficEvent event)
	{
		String trafficEventIconName = TrafficUtils.getTrafficEventIconName(event.getEventType());
		Bitmap roadTypeBitmap = TrafficUtils.getTrafficIcon(trafficEventIconName,
				mContext.getResources(), mContext.getPackageName());

		// Returns a mutable ARGB_8888 copy of the icon that TrafficUtils resolves from the event
		// type's icon name.
		Bitmap borderBitmap = roadTypeBitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(borderBitmap);
		canvas.drawBitmap(roadTypeBitmap, null, new Rect(), null);

		return borderBitmap;
	}

	private Intent getFillInIntent(int position)
	{
		// Opens DrawerNavigationActivity with ACTION_VIEW and the event's deep-link URI as data.
		Intent fillInIntent = new Intent(mContext, DrawerNavigationActivity.class);
		fillInIntent.setAction(Intent.ACTION_VIEW);
		fillInIntent.setData(Uri.parse(PATH + mTrafficEvents.get(position).getIdentifier()));
		return fillInIntent;
	}

	@Override
	public RemoteViews getLoadingView()
	{
		// You can create a custom loading view (for instance when getViewAt() is slow.) If you
		// return null here, you will get the default loading view.
		return null;
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the row position. It can be declared stable because mTrafficEvents is only
		// assigned in the constructor.
		return position;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}
}
