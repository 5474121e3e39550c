package at.talvenex.trafficinformationservices.alarm.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEvent;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficEventsGsonResponse;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficFlow;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficFlowGsonResponse;
import at.talvenex.trafficinformationservices.alarm.backend.model.traffic.TrafficFlowType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers for traffic events, webcams and flow: icon names and descriptions, parsing of the
 * server's events and flow.
 */
public final class TrafficUtils {

    private TrafficUtils() {
    }

    /**
     * Every event type, in the order of their values.
     */
    public static List<TrafficEvent.Type> getAllEventTypes() {
        return new ArrayList<>(Arrays.asList(TrafficEvent.Type.values()));
    }

    /**
     * Drawable name of an event type's icon; the jam icon for an unknown (null) type.
     */
    public static String getTrafficEventIconName(TrafficEvent.Type type) {
        if (type == null) {
            return "traffic__icon_type_jam_and_problem";
        }
        switch (type) {
            case BLOCKS:
                return "traffic__icon_type_blocks";
            case SNOW_CHAINS:
                return "traffic__icon_type_snow_chains";
            case CONSTRUCTION:
                return "traffic__icon_type_construction";
            case JAM_AND_PROBLEM:
            default:
                return "traffic__icon_type_jam_and_problem";
        }
    }

    public static String getTrafficEventIconDescription(TrafficEvent.Type type) {
        if (type == null) {
            return "Verkehrsmeldung";
        }
        switch (type) {
            case BLOCKS:
                return "Sperre";
            case SNOW_CHAINS:
                return "Schneekettenpflicht";
            case CONSTRUCTION:
                return "Baustelle";
            case JAM_AND_PROBLEM:
            default:
                return "Stau und Verkehrsbehinderung";
        }
    }

    public static String getWebCamIconName() {
        return "traffic__icon_type_webcams";
    }

    public static String getWebCamIconDescription() {
        return "Webcam";
    }

    /**
     * The icon drawable of that name in the package as a bitmap; null when there is none.
     */
    public static Bitmap getTrafficIcon(String iconName, Resources resources, String packageName) {
        int id = resources.getIdentifier(iconName, "drawable", packageName);
        if (id == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
        if (bitmap != null) {
            return bitmap;
        }
        // Not a bitmap file (e.g. a shape): draw it at its size.
        Drawable drawable = ResourcesCompat.getDrawable(resources, id, null);
        if (drawable == null) {
            return null;
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * An event of the server's list; null for an entry without id.
     */
    public static TrafficEvent parseEvent(TrafficEventsGsonResponse.TrafficEvent restEvent) {
        if (restEvent == null || restEvent.id == null) {
            return null;
        }
        return TrafficEvent.createInstance(restEvent);
    }

    /**
     * The server's flow split by type: index 0 free, 1 heavy, 2 jam (other types are left out).
     * Always three lists, empty for a null input.
     */
    public static List<List<TrafficFlow>> parseFlowData(List<TrafficFlowGsonResponse.Flow> flows) {
        List<TrafficFlow> free = new ArrayList<>();
        List<TrafficFlow> heavy = new ArrayList<>();
        List<TrafficFlow> jam = new ArrayList<>();
        if (flows != null) {
            for (TrafficFlowGsonResponse.Flow flow : flows) {
                if (flow == null || flow.polyline == null) {
                    continue;
                }
                TrafficFlow trafficFlow;
                if (flow.type == TrafficFlowType.FREE.getValue()) {
                    trafficFlow = new TrafficFlow(flow.id, flow.polyline.levels, flow.polyline.points, TrafficFlowType.FREE);
                    free.add(trafficFlow);
                } else if (flow.type == TrafficFlowType.HEAVY.getValue()) {
                    trafficFlow = new TrafficFlow(flow.id, flow.polyline.levels, flow.polyline.points, TrafficFlowType.HEAVY);
                    heavy.add(trafficFlow);
                } else if (flow.type == TrafficFlowType.JAM.getValue()) {
                    trafficFlow = new TrafficFlow(flow.id, flow.polyline.levels, flow.polyline.points, TrafficFlowType.JAM);
                    jam.add(trafficFlow);
                }
            }
        }
        List<List<TrafficFlow>> result = new ArrayList<>();
        result.add(free);
        result.add(heavy);
        result.add(jam);
        return result;
    }
}
