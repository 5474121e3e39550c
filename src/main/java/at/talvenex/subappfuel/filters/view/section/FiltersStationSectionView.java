/*
 * A titled section container that inflates its layout in init and then calls onFinishInflate
 * itself to look up two children: a title text view and an inner linear container. The public
 * methods pass item views and the title text into those children, so both lookups must run before
 * either method is used.
 */
package at.talvenex.subappfuel.filters.view.section;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.talvenex.subappfuel.R;

public class FiltersStationSectionView extends RelativeLayout {
    
    //region >> Instance Fields
    
    private TextView vTextTitle;
    /**
     * Receives the views passed to addItemView. It stays null until onFinishInflate has looked it
     * up.
     */
    private LinearLayout vSectionContainerLayout;
    
    //endregion
    
    //region >> Constructors
    
    public FiltersStationSectionView(Context context) {
        this(context, null);
    }
    
    public FiltersStationSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public FiltersStationSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    //endregion
    
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fuel__filters_station_section_layout, this, true);
        // Called by hand because a view created in code gets no framework callback, and
        // addItemView or setSectionTitle would otherwise hit null fields. When the view also comes
        // from XML, the second call only repeats the lookups.
        onFinishInflate();
    }
    
    //region >> RelativeLayout Overrides
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vSectionContainerLayout = (LinearLayout) findViewById(R.id.fuel__filter_station_section_main_container);
        vTextTitle = (TextView) findViewById(R.id.fuel__filters_section_title_text_view);
    }
    
    //endregion
    
    //region >> Public API Methods
    
    public void addItemView(View view) {
        vSectionContainerLayout.addView(view);
    }
    
    public void setSectionTitle(String title) {
        vTextTitle.setText(title);
    }
    
    //endregion
    
}
