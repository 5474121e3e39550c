/*
 * Base for the detail sections: a LinearLayout that holds the current POI model and, when built
 * with a setup handler, calls it whenever a model is set. Subclasses override setPOIModel and call
 * super first, so mModel is already set when their own handlers run.
 */
package at.talvenex.poi.details.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.POIModelHolder;

public class POISectionView extends LinearLayout implements POIModelHolder
{
    protected POIModel mModel;

    /**
     * Among these constructors only the one taking a handler fills this; with the others it stays
     * null, and setPOIModel then only stores the model.
     */
    protected POISectionViewSetupHandler mSetupHandler;

    public POISectionView(final Context context)
    {
        super(context);
    }

    public POISectionView(final Context context, final POISectionViewSetupHandler setupHandler)
    {
        super(context);
        mSetupHandler = setupHandler;
    }

    public POISectionView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public POISectionView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPOIModel(final POIModel model)
    {
        mModel = model;

        if (mSetupHandler != null)
        {
            mSetupHandler.onSetupSection(this, model);
        }
    }

    @Override
    public POIModel getPOIModel()
    {
        return mModel;
    }

    public interface POISectionViewSetupHandler
    {
        void onSetupSection(POISectionView sectionView, POIModel model);
    }
}
