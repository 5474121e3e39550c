/*
 * Builds the price-reporting screen by inflating a layout with a column of per-fuel sections, a
 * fuel-choice button and a submit button, then fetching its presenter from the context's
 * PresenterCache. The presenter fills the column through addSections and opens the fuel-choice
 * bottom sheet through addNewPrice. The view calls back with the picked fuel and, on submit, with
 * a map of new prices. Two maps keyed by section view record which fuel each section shows and the
 * price last typed into it.
 */
package at.talvenex.subappfuel.pricereporter;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import at.talvenex.baseshared.mortar.PresenterCache;
import at.talvenex.subappfuel.R;
import at.talvenex.subappfuel.backend.engines.Fuel;
import at.talvenex.subappfuel.backend.engines.FuelPrice;

import com.cocosw.bottomsheet.BottomSheet;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceReporterView extends RelativeLayout {

    private LinearLayout vPriceReportSectionContainer;
    private Button kraftstoffButton;
    private PriceReporterViewPresenter mPresenter;
    /**
     * Filled by addSections so that submitNewPrices can find the fuel behind each edited section.
     */
    private Map<PriceReportSectionView, Fuel> vPriceReportSectionsMap = new HashMap<>();
    private Button vSubmitButton;
    /**
     * Holds only sections whose price listener has fired, so untouched sections are left out of a
     * submission; a later edit in the same section overwrites the earlier value.
     */
    private final Map<PriceReportSectionView, Double> mEditedPriceMap = new HashMap<>();

    public PriceReporterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PriceReporterView( Context context) {
        this(context,null);
    }

    public PriceReporterView( Context context,  AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.price_reporter__view_layout, this, true);
        vPriceReportSectionContainer = (LinearLayout)findViewById(R.id.price_report_section_container);
        kraftstoffButton = (Button)findViewById(R.id.kraftstoffButton);
        vSubmitButton = (Button)findViewById(R.id.submitButton);

        kraftstoffButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.addNewPrice();
            }
        });

        vSubmitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNewPrices();
            }
        });

        // The presenter is looked up rather than created, so view and presenter share the cached
        // instance; the click listeners above read mPresenter only when clicked, after this
        // assignment.
        PresenterCache presenterCache = (PresenterCache) getContext().getSystemService(PresenterCache.class.getName());
        mPresenter = (PriceReporterViewPresenter) presenterCache.getPresenter(PriceReporterViewPresenter.class.getName());
    }

    /**
     * Turns each edited price into a FuelPrice keyed by its fuel's key and stamped with the
     * current time in whole seconds, e.g. 1700000000123 ms becomes 1700000000. Sections whose
     * fuels share a key leave a single entry, and with no edits an empty map is passed on.
     */
    private void submitNewPrices() {
        HashMap<String, FuelPrice> fuelPrices = new HashMap<String, FuelPrice>();
        for(PriceReportSectionView view : mEditedPriceMap.keySet()) {
            Double value = mEditedPriceMap.get(view);
            Fuel fuel = vPriceReportSectionsMap.get(view);
            long currentTimePosixTimeStamp = new Date().getTime()/1000;
            FuelPrice fuelPrice = new FuelPrice(value,currentTimePosixTimeStamp,null,fuel);
            fuelPrices.put(fuel.getKey(),fuelPrice);
        }
        mPresenter.reportPrices(fuelPrices);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hands this view to the presenter; dropView below releases it again when the view leaves
        // the window.
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.dropView(this);
    }

    /**
     * Adds a section only for a non-null fuel. It shows the stored price when one has a formatted
     * value and the placeholder hint otherwise, and records the section-to-fuel mapping that
     * submission relies on.
     */
    public void addSections(Fuel fuel, FuelPrice price) {
        if(fuel != null) {
            PriceReportSectionView sectionView = new PriceReportSectionView(getContext());
            sectionView.setOnPriceChangedListener(new PriceReportSectionView.OnPriceChangedListner() {
                @Override
                public void onPriceChanged(PriceReportSectionView view, Double newPrice) {
                    mEditedPriceMap.put(view,newPrice);
                }
            });
            if(fuel.getName()!=null)
                sectionView.setFuelName(fuel.getName());
            if ((price != null) && (price.getFormattedValue() != null))
                sectionView.setPrice(price.getFormattedValue().toString());
            else
                sectionView.setHint("-,---");
            vPriceReportSectionContainer.addView(sectionView);
            vPriceReportSectionsMap.put(sectionView,fuel);
        }
    }

    public void addNewPrice(final List<Fuel> fuelsList) {
        // The sheet needs the Activity; the view's context is the Mortar scope's wrapper around it.
        BottomSheet.Builder builder = new BottomSheet.Builder(((ContextWrapper) getContext()).getBaseContext(), com.cocosw.bottomsheet.R.style.BottomSheet_Dialog);
        builder.title("Kraftstoff wählen");
        for (Fuel fuel: fuelsList) {
            // E-Control fuels and the fuel named Strom get no entry. Every other fuel uses its
            // list index as the sheet item id, which the listener below uses to look it up again
            // in fuelsList.
            if(fuel.isEControl() || fuel.getName().equals("Strom")) {
            }
            else {
                builder.sheet(fuelsList.indexOf(fuel),fuel.getName());
            }
        }
        builder.listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mPresenter.addFuel(fuelsList.get(i));
            }
        });
        builder.build();
        builder.show();
    }
}
