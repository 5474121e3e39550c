/*
 * Shows a place's name and address above four entries (traffic, parking, fuel and sites) for a map
 * item. Clicking an entry reports a fixed identifier string to the OnItemClickedListener; the
 * traffic, fuel and parking strings match those of MapDirectionsSectionView, and sites is added
 * here. The constructor inflates the layout, finds all six views and then wires the click
 * handlers. The listener is read on each click, so it can be set later, and while it is null
 * clicks do nothing.
 */
package at.talvenex.poi.details.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import at.talvenex.poi.R;

public class MapItemSectionView extends POISectionView
{
    private View vTrafficItem;

    /**
     * Protected and read inside the click handlers, so a subclass that assigns it directly changes
     * where clicks go.
     */
    protected OnItemClickedListener onItemClickedListener;

    public void setOnItemClickedListener(final OnItemClickedListener onItemClickedListener)
    {
        this.onItemClickedListener = onItemClickedListener;
    }

    private View vParkingItem;
    private View vFuelItem;
    private View vSitesItem;
    private TextView vPlaceName;
    private TextView vPlaceAddress;

    public MapItemSectionView(final Context context)
    {
        this(context, null);
    }

    public MapItemSectionView(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MapItemSectionView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.poi_detail__map_item_section_view, this, true);
        vTrafficItem = findViewById(R.id.poi_detail__map_item_traffic__item_container);
        vParkingItem = findViewById(R.id.poi_detail__map_item_parking__item_container);
        vFuelItem = findViewById(R.id.poi_detail__map_item_fuel__item_container);
        vSitesItem = findViewById(R.id.poi_detail__map_item_sites__item_container);
        vPlaceName = findViewById(R.id.poi_detail__map_item_name);
        vPlaceAddress = findViewById(R.id.poi_detail__map_item_address);
        // Called last because the handlers attach to the views found just above.
        initializeListeners();
    }

    private void initializeListeners()
    {
        vTrafficItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if (onItemClickedListener != null)
                {
                    onItemClickedListener.onItemClicked("sSubAppIdentifierTraffic");
                }
            }
        });

        vFuelItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if (onItemClickedListener != null)
                {
                    onItemClickedListener.onItemClicked("sSubAppIdentifierFuel");
                }
            }
        });

        vParkingItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if (onItemClickedListener != null)
                {
                    onItemClickedListener.onItemClicked("sSubAppIdentifierParking");
                }
            }
        });

        vSitesItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if (onItemClickedListener != null)
                {
                    // The only identifier unique to this view; receivers must handle it in
                    // addition to the three shared ones.
                    onItemClickedListener.onItemClicked("sSubAppIdentifierSites");
                }
            }
        });

    }

    public void setPlaceName(final String placeName)
    {
        vPlaceName.setText(placeName);
    }

    public void setPlaceAddress(final String placeAddress)
    {
        // Every call makes the address view visible, even for null or empty text, and nothing here
        // hides it again.
        vPlaceAddress.setVisibility(VISIBLE);
        vPlaceAddress.setText(placeAddress);
    }

    public interface OnItemClickedListener
    {
        void onItemClicked(final String itemId);
    }
}
