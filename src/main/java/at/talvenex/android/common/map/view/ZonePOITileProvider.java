/*
 * Renders parking-zone polygons into 512-pixel map tiles and finds the topmost zone under a point.
 * Each zone's areas and holes are projected once into world pixel coordinates. The result is
 * stored as a Path keyed by zone identifier and reused for every tile and zoom. getTile only
 * scales and shifts the canvas so that cached geometry lands on the requested tile. Tiles that no
 * zone intersects return NO_TILE instead of an empty image.
 */
package at.talvenex.android.common.map.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import at.talvenex.android.backend.shared.poimodel.ZoneLocation;
import at.talvenex.android.backend.shared.poimodel.ZoneLocationArea;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;
import com.zalroto.android.pepper.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZonePOITileProvider implements TileProvider {

	// Tile dimensions
	private static final int sTileSize = 512;

	private int mScale = 1;

	/**
	 * Computed once when the object is created, so it does not follow later changes to mScale;
	 * with mScale 1 it is 512.
	 */
	private int mDimension = mScale * sTileSize;

	private List<ZoneLocation> mZoneLocations;

	private Paint mFillPaint;

	private Paint mStrokePaint;

	/**
	 * Paths are in the zoom-independent world space of mProjection, which is why one entry serves
	 * all zoom levels; access is synchronized so getTile calls on different threads don't corrupt
	 * the map.
	 */
	private HashMap<String, Path> mPathCache= new HashMap<>();

	public ZonePOITileProvider(List<ZoneLocation> zones, int zoneStrokeColor, int zoneFillColor) {
		mZoneLocations = zones;

		mFillPaint = new Paint();
		mFillPaint.setColor(zoneFillColor);
		mFillPaint.setStyle(Paint.Style.FILL);
		mFillPaint.setAntiAlias(true);

		mStrokePaint = new Paint();
		mStrokePaint.setColor(zoneStrokeColor);
		mStrokePaint.setStyle(Paint.Style.STROKE);
		// Width 0 draws a hairline, one pixel wide whatever scale the canvas matrix applies.
		mStrokePaint.setStrokeWidth(0f);
		mStrokePaint.setAntiAlias(true);
	}

	private SphericalMercatorProjection mProjection = new SphericalMercatorProjection(sTileSize);

	/**
	 * Returns the zone whose containing area has the highest z-index, or null if no area contains
	 * the point. Ties keep the zone met first, and because zIndex starts at -1 an area needs
	 * z-index 0 or more to win. Example: zone A's area with z-index 2 and zone B's with 5 both
	 * contain the point, so B is returned.
	 */
	public ZoneLocation getModelAtPoint(LatLng latLng) {
		ZoneLocation result = null;
		int zIndex = -1;
		for (ZoneLocation zone : mZoneLocations) {
			List<ZoneLocationArea> zoneLocationAreas = new ArrayList<>(zone.getAreas());
			for(ZoneLocationArea area : zoneLocationAreas) {
				if(area!=null && area.contains(latLng)) {
					// its a hit!
					if(area.getZIndex() > zIndex) {
						zIndex = area.getZIndex();
						result = zone;
					}
				}
			}
		}
		return result;
	}

	@Override
	public Tile getTile(int x, int y, int zoom) {
		// Example: zoom 2 gives scale 4, so the 512-wide world becomes 2048 pixels; tile x=1 is
		// shifted by -512 and shows world x from 128 to 256.
		float scaleFactor = mScale * (float) Math.pow(2, zoom);

		Matrix matrix = new Matrix();
		matrix.postScale(scaleFactor, scaleFactor);
		matrix.postTranslate(-x * mDimension, -y * mDimension);

		Bitmap bitmap = Bitmap.createBitmap(mDimension, mDimension, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.setMatrix(matrix);

		// Projection instance used only for getting LatLngBounds for current tile.
		SphericalMercatorProjection tileProjection = new SphericalMercatorProjection(sTileSize * scaleFactor);
		// Tile y grows southward, so the tile's top edge y*512 is its north side.
		LatLng northEast = tileProjection.toLatLng(new Point((x + 1) * sTileSize, y * sTileSize));
		LatLng southWest = tileProjection.toLatLng(new Point(x * sTileSize, (y + 1)* sTileSize));
		LatLngBounds bounds = new LatLngBounds(southWest, northEast);
		Path aPath;
		int intersectingCount = 0;
		int cacheHit = 0;
		boolean drawn = false;
		for (ZoneLocation zone : mZoneLocations) {
			// If the zone is off the current tile,
			// there's no need to bother converting it to local coordinates
			if (!zone.isVisibleOnMapBounds(bounds))
				continue;
			intersectingCount++;
			synchronized (mPathCache) { aPath = mPathCache.get(zone.getIdentifier()); }
			if (aPath == null) {
				// the path wasn't yet cached, we create it
				aPath = new Path();
				for(ZoneLocationArea locationArea : zone.getAreas()) {
					List<LatLng> points = locationArea.getPolylinePoints();
					aPath.incReserve(points.size());

					boolean first = true;
					for (int i = 0; i < points.size(); i++) {
						LatLng point = points.get(i);
						Point aPoint = mProjection.toPoint(point);
						float aX = (float) aPoint.x;
						float aY = (float) aPoint.y;
						if (first) {
							aPath.moveTo(aX, aY);
							first = false;
						} else {
							aPath.lineTo(aX, aY);
						}
					}
					// Each area outline is closed as its own subpath, so the areas of one zone
					// stay separate polygons.
					aPath.close();
					List<List<LatLng>> holes = locationArea.getHoles();
					if(holes != null && holes.size()>0) {
						// append hole boundaries as inner polygons
						for( List<LatLng> holePoints :holes) {
							aPath.incReserve(holePoints.size());
							for (int i = 0; i < holePoints.size(); i++) {
								LatLng point = holePoints.get(i);
								Point aPoint = mProjection.toPoint(point);
								float aX = (float) aPoint.x;
								float aY = (float) aPoint.y;
								if (i == 0) {
									aPath.moveTo(aX, aY);
								} else {
									aPath.lineTo(aX, aY);
								}
							}
							aPath.close();
						}
					}
				}
				aPath.close();
				// Even-odd filling makes the hole subpaths inside an outline render as cut-outs.
				aPath.setFillType(Path.FillType.EVEN_ODD);
				// cache the now populated Path
				synchronized (mPathCache) { mPathCache.put(zone.getIdentifier(), aPath); }
			} else {
				cacheHit++;
			}
			if (aPath != null) {
				canvas.drawPath(aPath, mFillPaint);
				canvas.drawPath(aPath, mStrokePaint);
				// there's something for this tile
				drawn = true;
			}
		}
		Log.d(this, "Tile("+x+","+y+"): all zones: "+mZoneLocations.size()+", intersecting: "+intersectingCount+", cacheHit: "+cacheHit);
		if (drawn) {
			// png is lossless, so the zone edges are kept without artifacts
			ByteArrayOutputStream stream = new ByteArrayOutputStream(1024 * 1024);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

			return new Tile(mDimension, mDimension, stream.toByteArray());
		}
		// No zone intersected the tile, so the map gets NO_TILE rather than a transparent bitmap.
		return NO_TILE;

	}

}
