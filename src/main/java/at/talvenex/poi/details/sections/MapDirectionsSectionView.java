/*
 * Offers traffic, parking and fuel entries plus a traffic-alert button for a directions screen. A
 * click on an entry becomes a fixed identifier string passed to the OnItemClickedListener, while
 * the alert button forwards its click to a separate OnClickListener. The constructor inflates the
 * layout, looks up the four views and wires their click handlers once. The listener fields are
 * read at click time, so they may be set or replaced any time after construction.
 */
package at.talvenex.poi.details.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import at.talvenex.poi.R;

public class MapDirectionsSectionView extends POISectionView
{
    private View vTrafficItem;

    /**
     * While null, clicks on the three entries are ignored.
     */
    protected MapDirectionsSectionView.OnItemClickedListener mOnItemClickedListener;

    public void setOnItemClickedListener(MapDirectionsSectionView.OnItemClickedListener onItemClickedListener)
    {
        mOnItemClickedListener = onItemClickedListener;
    }

    private View vParkingItem;
    private View vFuelItem;
    private AppCompatButton vTrafficAlertButton;
    private View.OnClickListener mOnTrafficAlertClickListener;

    public void setOnTrafficAlertClickListener(final View.OnClickListener onTrafficAlertClickListener)
    {
        mOnTrafficAlertClickListener = onTrafficAlertClickListener;
    }

    public MapDirectionsSectionView(final Context context)
    {
        this(context, null);
    }

    public MapDirectionsSectionView(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MapDirectionsSectionView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.poi_detail__map_directions_section_view, this, true);
        vTrafficItem = findViewById(R.id.poi_detail__map_directions_traffic__item_container);
        vParkingItem = findViewById(R.id.poi_detail__map_directions_parking__item_container);
        vFuelItem = findViewById(R.id.poi_detail__map_directions_fuel__item_container);
        vTrafficAlertButton = findViewById(R.id.poi_detail__map_direction_trafficalert_button);
        // Has to follow the lookups, since it attaches handlers to the views just found.
        initializeListeners();
    }

    private void initializeListeners()
    {
        vTrafficItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if (mOnItemClickedListener != null)
                {
                    // Receivers tell entries apart by comparing against these exact literals; the
                    // same three appear in MapItemSectionView.
                    mOnItemClickedListener.onItemClicked("sSubAppIdentifierTraffic");
                }
            }
        });

        vFuelItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if (mOnItemClickedListener != null)
                {
                    mOnItemClickedListener.onItemClicked("sSubAppIdentifierFuel");
                }
            }
        });

        vParkingItem.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if (mOnItemClickedListener != null)
                {
                    mOnItemClickedListener.onItemClicked("sSubAppIdentifierParking");
                }
            }
        });

        vTrafficAlertButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if (mOnTrafficAlertClickListener != null)
                {
                    // Passes the button view itself on as the clicked view.
                    mOnTrafficAlertClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * A distinct type from MapItemSectionView.OnItemClickedListener despite the same name and
     * signature, so one listener serves both setters only if it implements both interfaces.
     */
    public interface OnItemClickedListener
    {
        void onItemClicked(final String itemId);
    }
}
