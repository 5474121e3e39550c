/*
 * Subclass of ViewAdapter that only forwards the given views to its constructor, adding no
 * behaviour of its own.
 */
package at.talvenex.subappconnectedcar.myvehicles.vehiclesetup.legacy.wizard;

import android.view.View;

import at.talvenex.subappconnectedcar.views.pageradapter.ViewAdapter;

import java.util.List;

public class ImagePlaceHolderAdapter extends ViewAdapter {

    public ImagePlaceHolderAdapter(List<View> views) {
        super(views);
    }
}
