package at.talvenex.poi.map;

/**
 * This class serves as a generic container to pass models to layers (e.g.
 * polylines, tile overlays ...)
 */
public class MapOverlayOptions {
    // TYPE codes
    public static final int TYPE_POLYLINE = 0;
    public static final int TYPE_POLYGONE = 1;
    public static final int TYPE_TILE = 2;
    // Type
    public int mType;
    // Used to create the actual layer
    public Object mOverlayOption;
    // Raw given model
    public Object mModel;

    /**
     * Nothing ties mOverlayOption's expected class to mType; callers must pass matching pairs, and
     * the public fields can be changed later.
     */
    public MapOverlayOptions(int type, Object overlayOption, Object model) {
        mType = type;
        mOverlayOption = overlayOption;
        mModel = model;
    }
}
