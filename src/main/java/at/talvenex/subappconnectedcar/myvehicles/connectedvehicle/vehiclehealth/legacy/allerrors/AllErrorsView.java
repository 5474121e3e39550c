/*
 * Shows a data source's sections in a list and reports taps on error cells to the presenter. The
 * layout is inflated and the list found at construction; updateViewAccordingToModel then installs
 * a fresh ListSectionAdapter and click listener for the given source, replacing earlier ones on
 * each call. setPresenter can come before or after that, since the listener reads mPresenter only
 * when a row is tapped.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.allerrors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import at.talvenex.baseshared.listsectionframework.ListSectionAdapter;
import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.vehiclehealth.legacy.dtcsection.model.DTCCell;

public class AllErrorsView extends FrameLayout {

    private AllErrorsViewPresenter mPresenter;
    private ListSectionAdapter vListSectionAdapter;
    private ListView vListView;


    public AllErrorsView(Context context) {
        super(context);
        init();
    }

    public AllErrorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AllErrorsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AllErrorsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs the child lookup explicitly after inflating, so vListView is set right after
     * construction.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.connectedcar__all_errors_layout,
                this, true);
        onFinishInflate();
    }

    public void setPresenter(AllErrorsViewPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vListView = (ListView) findViewById(R.id.listview_all_errors);
    }

    public void updateViewAccordingToModel(final AllErrorsDataSource allErrorsDataSource){

        vListSectionAdapter = new ListSectionAdapter(getContext(), allErrorsDataSource, false);
        vListView.setAdapter(vListSectionAdapter);

        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The captured source is checked on every tap; if it or its section list is null,
                // the tap does nothing.
                if (allErrorsDataSource != null && allErrorsDataSource.getSections() != null) {

                    // Taps that arrive before a presenter is set are dropped.
                    if (mPresenter == null) {
                        return;
                    }

                    // Only DTCCell rows are forwarded, as the data source's section id plus the
                    // cell id; any other item is ignored.
                    Object item = parent.getAdapter().getItem(position);
                    if (item instanceof DTCCell) {

                        String sectionIdentifier = allErrorsDataSource.getDTCSection().getId();
                        DTCCell dtcCell = (DTCCell) item;
                        mPresenter.onSectionItemClick(sectionIdentifier, dtcCell.getId());
                    }
                }
            }
        });
    }
}
