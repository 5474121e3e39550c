/*
 * Renders map tiles by giving the subclass a Canvas on a new 512-pixel square bitmap. The Canvas
 * is pre-transformed so that drawing in the coordinates of a 512-unit spherical Mercator world
 * lands in the requested tile. getTile builds the zoom-and-offset matrix and the tile's geographic
 * bounds, then calls onDraw. It PNG-encodes the bitmap only if onDraw reports drawing, and
 * otherwise returns NO_TILE.
 */
package at.talvenex.shared.googlemap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;

import java.io.ByteArrayOutputStream;

public abstract class CanvasTileProvider implements TileProvider {

    private static final int sTileSize = 512;

    private int mScale = 1;
    private int mDimension = sTileSize;
    private SphericalMercatorProjection mProjection = new SphericalMercatorProjection(sTileSize);

    @Override
    public Tile getTile(int x, int y, int zoom) {
        // At zoom 3 the scale is 8, so the 512-unit world becomes 4096 pixels; translating by x
        // times 512 then makes tile x=2 show world x from 128 to 192.
        float scale = (float) Math.pow(2, zoom) * mScale;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(-x * mDimension,-y * mDimension);

        Bitmap bitmap = Bitmap.createBitmap(mDimension, mDimension, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.setMatrix(matrix);

        // This projection's world spans 512 times the scale, so x*512 is the left edge of tile x.
        // South-west uses y+1 because projected y grows toward the south.
        SphericalMercatorProjection tileProjection = new SphericalMercatorProjection(sTileSize * scale);
        LatLng sw = tileProjection.toLatLng(new Point(x * sTileSize, (y + 1) * sTileSize));
        LatLng ne = tileProjection.toLatLng(new Point((x + 1) * sTileSize, y * sTileSize));
        LatLngBounds mapBounds = new LatLngBounds(sw, ne);

        if(onDraw(canvas, mProjection, mapBounds, scale)) {
            // The 1 MiB value is only the initial buffer capacity; the stream grows if the PNG is
            // larger.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1048576);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            return new Tile(mDimension, mDimension, bos.toByteArray());
        }

        return NO_TILE;
    }

    public abstract boolean onDraw(Canvas canvas, SphericalMercatorProjection projection, LatLngBounds mapBounds, float scale);
}
