/*
 * Draws zone locations as filled, outlined polygons on 512-pixel map tiles, and finds which zone a
 * map position falls in. getTile keeps the locations whose bounds reach the tile. It turns each
 * location's areas and holes into one Path in zoom-0 pixel space, cached per identifier. It then
 * groups the paths by z-index and paints them in ascending order, with colors chosen from each
 * location's display string. getModelAtPoint reads the same location list but tests area
 * containment directly, without the path cache, which is shared across tile requests and guarded
 * by synchronized blocks.
 */
package at.talvenex.poi.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import at.talvenex.poi.R;
import at.talvenex.poi.poimodel.ZoneLocation;
import at.talvenex.poi.poimodel.ZoneLocationArea;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class ZonePOITileProvider implements TileProvider
{
    /**
     * Side length in pixels of the zoom-0 world and of each tile. The bounds math in getTile uses
     * this value, while the bitmap and the translation use mDimension, so the two must stay equal.
     */
    private static final int sTileSize = 512;

    /**
     * Stored as passed in and read on every getTile and getModelAtPoint call.
     */
    private List<ZoneLocation> mZoneLocations;

    /**
     * Extra factor on the per-zoom scale; at 1, a tile at zoom z draws the cached paths 2^z times
     * larger.
     */
    private int mScale = 1;

    private int mDimension = sTileSize;

    /**
     * Projects into a world 512 pixels wide, the zoom-0 space in which cached paths are stored.
     * The canvas matrix scales them to any zoom, so one path serves every tile.
     */
    private SphericalMercatorProjection mProjection = new SphericalMercatorProjection(512f);

    private Context mContext;

    /*
================================================================================================================
                                                Lifecycle
================================================================================================================
 */

    public ZonePOITileProvider(List<ZoneLocation> zoneLocations, Context context)
    {
        mContext = context;
        mZoneLocations = zoneLocations;
    }

    /*
================================================================================================================
                                                Public Methods
================================================================================================================
 */

    /**
     * Iterates through all Polygons and find out if the touch point is within one polygon.
     * If the touch is within one polygon, the model of the polygon will be returned.
     *
     * @param position the touch position on the map.
     * @return if the touch position is within one of the polygons of the map, this method will return the model
     * connected to this polygon, otherwise null.
     */
    public ZoneLocation getModelAtPoint(LatLng position)
    {
        // Starting at -1 means areas with z-index -1 or lower are never chosen. The strict > below
        // keeps the first location found when z-indexes tie, and null is returned if no area
        // contains the position.
        int topZIndex = -1;
        ZoneLocation currentPOIModel = null;

        for (ZoneLocation p : mZoneLocations)
        {
            // Iterates over a copy of the areas list and skips null entries.
            List<ZoneLocationArea> areas = new ArrayList<>(p.getAreas());

            for (ZoneLocationArea area : areas)
            {
                if (area != null)
                {
                    if (area.contains(position))
                    {
                        if (area.getZIndex() > topZIndex)
                        {
                            topZIndex = area.getZIndex();
                            currentPOIModel = p;
                        }
                    }
                }
            }
        }

        return currentPOIModel;
    }

    /*
    ================================================================================================================
                                        TileProvider Override
    ================================================================================================================
     */

    @Override
    public Tile getTile(int x, int y, int zoom)
    {
        // Example: zoom 3 gives scale 8, so a cached path point at x=100 lands at 800 before
        // translation.
        float scale = (float) Math.pow(2, zoom) * mScale;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Scaling happens first, then the translation moves the tile's top-left corner to the
        // bitmap origin. For tile x=1 at zoom 3, the point at 800 becomes 800-512=288, inside the
        // 0..512 bitmap.
        matrix.postTranslate(-x * mDimension, -y * mDimension);
        Bitmap bitmap = Bitmap.createBitmap(mDimension, mDimension, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setMatrix(matrix);

        boolean visible = false;

        // A projection of the full zoomed world width (512·2^zoom) turns tile pixel corners back
        // into LatLng. Because y grows downward, (x+1, y) is the north-east corner and (x, y+1)
        // the south-west one.
        SphericalMercatorProjection projection = new SphericalMercatorProjection(scale * sTileSize);
        LatLng rightTopTile = projection.toLatLng(new Point((x + 1) * sTileSize, y * sTileSize));
        LatLng leftBottomTile = projection.toLatLng(new Point(x * sTileSize, (y + 1) * sTileSize));
        // Used only to skip locations whose isVisibleOnMapBounds reports that they do not reach
        // this tile.
        LatLngBounds boundsTile = new LatLngBounds(leftBottomTile, rightTopTile);

        // The keys of the outer map are z-indexes and the value is an array of paths
        SortedMap<Integer, ArrayList<Path>> zIndexToPaths = new TreeMap<>();
        // The key is a path and the value is it's display
        HashMap<Path, String> pathToDisplay = new HashMap<>();

        for (ZoneLocation p : mZoneLocations)
        {
            if (!p.isVisibleOnMapBounds(boundsTile))
            {
                continue;
            }

            Path cachePath;
            // Lookups and inserts are synchronized because the map is shared across getTile calls,
            // while the path itself is built outside the lock.
            synchronized (mPathCache)
            {
                cachePath = mPathCache.get(p.getIdentifier());
            }

            if (cachePath == null)
            {
                cachePath = new Path();

                List<ZoneLocationArea> areas = p.getAreas();

                for (ZoneLocationArea area : areas)
                {
                    List<LatLng> boundaryPoints = area.getPolylinePoints();
                    // An area without boundary points adds nothing to the path.
                    if (boundaryPoints == null)
                    {
                        continue;
                    }

                    // incReserve only pre-sizes the path for the points that follow.
                    cachePath.incReserve(boundaryPoints.size());

                    for (int i = 0; i < boundaryPoints.size(); i++)
                    {
                        LatLng currentPoint = boundaryPoints.get(i);
                        Point pt = mProjection.toPoint(currentPoint);

                        float x1 = (float) pt.x;
                        float y1 = (float) pt.y;

                        // Each boundary starts a new subpath with moveTo, so the areas of one
                        // location stay separate contours within the single path.
                        if (i == 0)
                        {
                            cachePath.moveTo(x1, y1);
                        }
                        else
                        {
                            cachePath.lineTo(x1, y1);
                        }
                    }

                    // Holes are added as further subpaths of the same path. With the even-odd fill
                    // set below, a hole lying inside its boundary is covered twice and so stays
                    // unfilled.
                    final List<List<LatLng>> holes = area.getHoles();

                    if (holes != null && holes.size() > 0)
                    {
                        for (List<LatLng> hole : holes)
                        {
                            cachePath.incReserve(hole.size());

                            for (int i = 0; i < hole.size(); i++)
                            {
                                LatLng currentPoint = hole.get(i);
                                Point pt = mProjection.toPoint(currentPoint);
                                float x1 = (float) pt.x;
                                float y1 = (float) pt.y;

                                if (i == 0)
                                {
                                    cachePath.moveTo(x1, y1);
                                }
                                else
                                {
                                    cachePath.lineTo(x1, y1);
                                }
                            }
                        }
                    }
                }

                cachePath.close();
                cachePath.setFillType(Path.FillType.EVEN_ODD);

                // Cache the combined path of all areas of this location
                synchronized (mPathCache)
                {
                    // Keyed by identifier, so locations sharing an identifier also share whichever
                    // path was built first.
                    mPathCache.put(p.getIdentifier(), cachePath);
                }
            }

            // It is currently expected, that ZoneLocation and ZoneLocationAreas share the same z-index
            int zIndex = p.getAreas().get(0).getZIndex();

            // The first area's z-index places the whole location in the drawing order. Paths with
            // equal z-index keep the order of the location list.
            ArrayList<Path> paths = zIndexToPaths.get(zIndex);

            if (paths == null)
            {
                paths = new ArrayList<>();
                paths.add(cachePath);

                zIndexToPaths.put(zIndex, paths);
            }
            else
            {
                paths.add(cachePath);
            }

            // Keyed by the Path object; the paint loop looks up the display string again for each
            // path.
            pathToDisplay.put(cachePath, p.getDisplay());
        }

        // Draw the paths from low z-index to the paths with the highest z-index at the top
        // The outer map will return the areas sorted
        for (ArrayList<Path> paths : zIndexToPaths.values())
        {
            for (Path path : paths)
            {
                if (path != null)
                {
                    // Any drawn path marks the tile as worth encoding.
                    visible = true;

                    String display = pathToDisplay.get(path);

                    // Fill and outline come from the same display string: the fill uses the
                    // transparent color resource, the outline the opaque one.
                    int fillColor = DisplayColor(display, true);
                    int strokeColor = DisplayColor(display, false);

                    Paint outerPaint = new Paint();
                    outerPaint.setStyle(Paint.Style.FILL);
                    outerPaint.setAntiAlias(true);
                    outerPaint.setColor(fillColor);

                    Paint innerPaint = new Paint();
                    innerPaint.setStyle(Paint.Style.STROKE);
                    // Width 0 draws a one-pixel hairline regardless of the canvas scale, so
                    // outlines don't thicken as the zoom grows.
                    innerPaint.setStrokeWidth(0);
                    innerPaint.setAntiAlias(true);
                    innerPaint.setColor(strokeColor);

                    // The fill is drawn first so the outline stays on top of it.
                    canvas.drawPath(path, outerPaint);
                    canvas.drawPath(path, innerPaint);
                }
            }
        }

        if (visible)
        {
            // The initial capacity equals the raw ARGB_8888 size of one tile: 512·512·4 =
            // 1,048,576 bytes.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1048576);
            // PNG is lossless, so the quality argument has no effect, and the transparent parts of
            // the tile are kept.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

            return new Tile(mDimension, mDimension, bos.toByteArray());
        }

        // When nothing was drawn, NO_TILE is returned, which skips PNG encoding and tells the map
        // there is nothing to show here.
        return NO_TILE;
    }

    /*
================================================================================================================
                                                Private Methods
================================================================================================================
 */

    private int DisplayColor(String poiModelDisplay, boolean fill)
    {
        // Compares the display string case-sensitively with five fixed values, and any other value
        // falls back to the talvenex_blue colors. A null display throws NullPointerException at
        // the first equals. The fill branch returns transparent color resources.
        if (fill)
        {
            if (poiModelDisplay.equals("schwarzblau"))
            {
                return mContext.getResources().getColor(R.color.parking_zone__black_blue_transparent);
            }
            if (poiModelDisplay.equals("Dunkelblau"))
            {
                return mContext.getResources().getColor(R.color.parking_zone__darker_blue_transparent);
            }
            if (poiModelDisplay.equals("Mittelblau"))
            {
                return mContext.getResources().getColor(R.color.parking_zone__dark_transparent);
            }
            if (poiModelDisplay.equals("Blau"))
            {
                return mContext.getResources().getColor(R.color.parking_zone__blue_transparent);
            }
            if (poiModelDisplay.equals("Hellblau"))
            {
                return mContext.getResources().getColor(R.color.parking_zone__light_blue_transparent);
            }
            return mContext.getResources().getColor(R.color.talvenex_blue_transparent_light);
        }

        // Outline colors: the opaque counterparts for the same display values.
        if (poiModelDisplay.equals("schwarzblau"))
        {
            return mContext.getResources().getColor(R.color.parking_zone__black_blue);
        }
        if (poiModelDisplay.equals("Dunkelblau"))
        {
            return mContext.getResources().getColor(R.color.parking_zone__darker_blue);
        }
        if (poiModelDisplay.equals("Mittelblau"))
        {
            return mContext.getResources().getColor(R.color.parking_zone__dark_blue);
        }
        if (poiModelDisplay.equals("Blau"))
        {
            return mContext.getResources().getColor(R.color.parking_zone__blue);
        }
        if (poiModelDisplay.equals("Hellblau"))
        {
            return mContext.getResources().getColor(R.color.parking_zone__light_blue);
        }
        return mContext.getResources().getColor(R.color.talvenex_blue);
    }

    /*
    ================================================================================================================
                                                    Data Objects
    ================================================================================================================
     */

    private HashMap<String, Path> mPathCache = new HashMap<>();
}
