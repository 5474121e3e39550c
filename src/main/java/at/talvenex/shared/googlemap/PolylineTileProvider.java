/*
 * Draws polylines onto map tiles as anti-aliased stroked paths. For each polyline whose bounds
 * test passes for the tile, the parts are projected once into the 512-unit world coordinates. The
 * resulting Path is stored under the polyline's identifier and reused for later tiles. The cache
 * is a ConcurrentHashMap shared by every getTile call on this provider.
 */
package at.talvenex.shared.googlemap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.projection.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PolylineTileProvider extends CanvasTileProvider {

    public interface TilePolyline {
        String getIdentifier();

        boolean isVisibleOnMapBounds(LatLngBounds mapBounds);

        List<List<LatLng>> getPoints();
    }

    private ConcurrentHashMap<String, Path> mPathCache = new ConcurrentHashMap<String, Path>();
    private List<TilePolyline> mPolylines;
    private int mStrokeColor;
    private int mStrokeWidth;

    public PolylineTileProvider(List<TilePolyline> polylines, int strokeColor, int strokeWidth) {
        mPolylines = polylines;
        mStrokeColor = strokeColor;
        mStrokeWidth = strokeWidth;
    }

    @Override
    public boolean onDraw(Canvas canvas, SphericalMercatorProjection projection, LatLngBounds mapBounds, float scale) {
        boolean drawn = false;

        for (TilePolyline polyline : mPolylines) {
            if (!polyline.isVisibleOnMapBounds(mapBounds)) {
                continue;
            }

            // Keyed by identifier, so polylines with equal identifiers share the first path built,
            // and points changed after the first draw are not picked up.
            Path path = mPathCache.get(polyline.getIdentifier());

            if (path == null) {
                for (List<LatLng> points : polyline.getPoints()) {
                    // all parts of the polyline share one path
                    if (path == null) {
                        path = new Path();
                    }
                    // Only a capacity hint for the points about to be added.
                    path.incReserve(points.size());
                    for (int i = 0; i < points.size(); i++) {
                        Point p = projection.toPoint(points.get(i));
                        if (i == 0) {
                            path.moveTo((float) p.x, (float) p.y);
                        } else {
                            path.lineTo((float) p.x, (float) p.y);
                        }
                    }

                    // Stores the same Path object after each part. A polyline with no parts stores
                    // nothing, leaves path null, draws nothing, and is rebuilt on every tile.
                    mPathCache.put(polyline.getIdentifier(), path);
                }
            }

            if (path != null) {
                Paint paint = new Paint();
                paint.setColor(mStrokeColor);
                // The canvas matrix multiplies widths by scale, so the on-screen width is
                // strokeWidth/3 at every zoom; for example, a width of 6 at scale 8 gives 0.25
                // world units, which is 2 pixels.
                paint.setStrokeWidth(mStrokeWidth / (3 * scale));
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                canvas.drawPath(path, paint);
                drawn = true;
            }
        }

        // False when no polyline drew, which makes getTile return NO_TILE.
        return drawn;
    }
}
