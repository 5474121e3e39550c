/*
 * Feeds POI models into a SearchView suggestion list through a CursorAdapter. setPOIModels turns
 * the list into a MatrixCursor holding only row ids and model identifiers, while a map from
 * identifier to model lets newView, bindView and getPOIItem recover the model for a row. Views are
 * created reflectively from the class the delegate picks per model and receive their model through
 * POIModelHolder.
 */
package at.talvenex.poi.search;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

import at.talvenex.poi.POIFragmentDelegate;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.poi.poimodel.POIModelHolder;
import at.talvenex.poi.view.POIListItemView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

import pepper.appcenter.AppCenterUtil;

public class POIListSearchAdapter extends CursorAdapter {
    /**
     * Rebuilt with each cursor; a repeated identifier keeps only the last model, and every row
     * carrying it binds to that model.
     */
    private HashMap<String, POIModel> mIdentifierToModelMap = new HashMap<>();
    private static final String[] COLUMNS = new String[]{BaseColumns._ID, "modelidentifier"};// columns of the suggestions cursor (CursorAdapter needs the _id column)

    private POIFragmentDelegate mDelegate;

    public POIListSearchAdapter(Context context, POIFragmentDelegate delegate) {
        // Starts without a cursor and with flags 0, so rows appear only after setPOIModels.
        super(context, null, 0);
        mDelegate = delegate;
    }

    public void setPOIModels(List<POIModel> items) {
        Cursor cursor = createCursor(items);
        // changeCursor also closes the previous cursor.
        changeCursor(cursor);
        notifyDataSetChanged();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        POIModel model = getModel(cursor);
        // A missing model is only reported; the null model still goes to the delegate below.
        if(model == null)
        {
            AppCenterUtil.reportCaughtExceptionSilently(new RuntimeException("Failed to get POIModel from cursor."));
        }

        Class listItemViewClass = mDelegate.getListItemViewClass(model);
        if (listItemViewClass == null) { // use default
            listItemViewClass = POIListItemView.class;
        }

        try {
            // The view class needs a public constructor taking just a Context; otherwise the error
            // is reported and null is returned.
            Constructor<?> constructor = listItemViewClass.getConstructor(Context.class);
            return (View) constructor.newInstance(context);
        } catch (NoSuchMethodException e) {
            AppCenterUtil.reportCaughtExceptionSilently(e);
        } catch (InvocationTargetException e) {
            AppCenterUtil.reportCaughtExceptionSilently(e);
        } catch (InstantiationException e) {
            AppCenterUtil.reportCaughtExceptionSilently(e);
        } catch (IllegalAccessException e) {
            AppCenterUtil.reportCaughtExceptionSilently(e);
        }
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        POIModel model = getModel(cursor);
        if (view instanceof POIModelHolder) {
            ((POIModelHolder) view).setPOIModel(model);
        }
    }

    private Cursor createCursor(List<POIModel> items) {

        mIdentifierToModelMap.clear();

        final MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (final POIModel model : items) {
            mIdentifierToModelMap.put(model.getIdentifier(), model);
            // indexOf finds the first equal element, so equal models share an _id; for [A, B] the
            // rows are (0, idA) and (1, idB).
            cursor.newRow().add(items.indexOf(model)).add(model.getIdentifier());
        }
        return cursor;
    }

    private POIModel getModel(Cursor cursor) {
        final int columnIndex = cursor.getColumnIndex("modelidentifier");
        // -1 means the cursor lacks the identifier column; a present column with an unknown
        // identifier also yields null through the map.
        if (columnIndex < 0) {
            return null;
        }
        final String modelIdentifier = cursor.getString(columnIndex);
        return mIdentifierToModelMap.get(modelIdentifier);
    }

    public POIModel getPOIItem(int position) {
        // CursorAdapter.getItem moves the cursor to position and returns it; the cast holds
        // because createCursor builds a MatrixCursor.
        return getModel((MatrixCursor) super.getItem(position));
    }
}
