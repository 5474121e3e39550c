// Stand-in for the public transport SDK (not served by any registry): shared.app.storage.BitmapStore, stored bitmaps by number.
package shared.app.storage;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class BitmapStore {
    private final Map<Integer, Bitmap> bitmaps = new HashMap<>();
    private int nextId = 1;

    public synchronized int addBitmap(Bitmap bitmap) {
        int id = nextId++;
        bitmaps.put(id, bitmap);
        return id;
    }

    public synchronized Bitmap getBitmap(int id) {
        return bitmaps.get(id);
    }

    public synchronized void removeBitmap(int id) {
        bitmaps.remove(id);
    }
}
