/*
 * Static helpers for the traffic screens. It filters the events held by the TrafficEngine
 * singleton by event type, picks a map marker drawable for an event type, and shows a bottom sheet
 * listing the webcams of a traffic event.
 */
package at.talvenex.subapptraffic.backend.engines;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.collection.LruCache;

import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.subapptraffic.R;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficWebCam;
import at.talvenex.trafficinformationservices.alarm.util.TrafficUtils;

import com.cocosw.bottomsheet.BottomSheet;

import java.util.ArrayList;
import java.util.List;

public class TrafficHelper {
    public static final String sDefaultTrafficIconIdentifier = "traffic__icon_type_jam_and_problem";

    private static LruCache<String, Bitmap> sIconTypesCache = new LruCache<>(64);

    /**
     * Returns null when no filter list is given or the engine holds no events. An empty filter
     * list gives an empty list. Types are matched by comparing getValue(), not by enum identity.
     */
    public static List<TrafficEvent> getTrafficEvents(List<TrafficEvent.Type> eventFilterType) {
        if (eventFilterType == null || TrafficEngine.getInstance().getTrafficEvents() == null) return null;

        //create a list and append the filtered events with the selected filter to the list
        ArrayList<TrafficEvent> returnList = new ArrayList<>(50);

        // The label lets the inner loops jump to the next event as soon as any type matches. So an
        // event carrying both JAM_AND_PROBLEM and BLOCKS, with both in the filter, is added once,
        // not twice.
        events:
        for (TrafficEvent item : TrafficEngine.getInstance().getTrafficEvents()) {
            //add the event once if it matches any filter type
            for (TrafficEvent.Type filterType : eventFilterType) {
                for (TrafficEvent.Type eventType : item.getEventTypes()) {
                    if (eventType.getValue() == filterType.getValue()) {
                        returnList.add(item);
                        continue events;
                    }
                }
            }
        }

        return returnList;
    }

    /**
     * The resources argument is never read. Any type outside the four cases falls back to the jam
     * marker, the same as JAM_AND_PROBLEM, and a null type throws NullPointerException at the
     * switch.
     */
    public static int getTrafficMapMarkerResId(TrafficEvent.Type type, Resources resources) {
        switch (type) {
            case JAM_AND_PROBLEM:
                return R.drawable.traffic__mapmarker_jam;
            case BLOCKS:
                return R.drawable.traffic__mapmarker_block;
            case SNOW_CHAINS:
                return R.drawable.traffic__mapmarker_snowchain;
            case CONSTRUCTION:
                return R.drawable.traffic__mapmarker_construction;
            default:
                return R.drawable.traffic__mapmarker_jam;
        }
    }

    /**
     * Does nothing unless the model is a TrafficEvent with at least one webcam. The anchor view's
     * context is cast to Activity, so the view must belong to one.
     */
    public static void showWebcamsList(View anchorView, POIModel poiModel, DialogInterface.OnClickListener clickListener) {
        Context context = anchorView.getContext();
        if (poiModel instanceof TrafficEvent) {
            TrafficEvent trafficEvent = (TrafficEvent) poiModel;
            BottomSheet.Builder bottomHudBuilder = new BottomSheet.Builder((android.app.Activity) context);
            if (trafficEvent.getWebCams() != null && !trafficEvent.getWebCams().isEmpty()) {
                bottomHudBuilder.title("Webcams zur Verkehrsmeldung");

                for (TrafficWebCam trafficWebCam : trafficEvent.getWebCams()) {
                    Resources res = context.getResources();
                    Bitmap defaultIcon =
                            TrafficUtils.getTrafficIcon(TrafficUtils.getWebCamIconName(), res, anchorView.getContext().getPackageName());
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(res, defaultIcon);
                    // The sheet item id is the webcam's position found by indexOf, which returns
                    // the first equal element, so two equal webcams would share the id of the
                    // first.
                    bottomHudBuilder.sheet(trafficEvent.getWebCams().indexOf(trafficWebCam), bitmapDrawable,
                            trafficWebCam.getNameForSortingByAlphabet());
                }
                bottomHudBuilder.listener(clickListener);
                bottomHudBuilder.build();
                bottomHudBuilder.show();
            }

        }
    }
}
