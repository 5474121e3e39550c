/*
 * Displays a card for one search result: either a single map item that shows only its destination
 * name, or a route between two items that shows source, destination and one tab per route option.
 * It gets its presenter from the context's system services under the presenter class name. It
 * forwards close, favorite and route-tab taps to that presenter, registers with it on attach and
 * drops it on detach. The presenter first sets the result and then calls
 * updateViewAccordingToState, which reads the state the setter stored to toggle the source text,
 * the separator and the padding.
 */
package at.talvenex.poi.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import at.talvenex.core.networking.apiclients.TalvenexError;
import at.talvenex.poi.R;
import at.talvenex.poi.map.MapDirections;
import at.talvenex.poi.map.MapItem;

import com.directions.route.Route;
import com.google.android.material.tabs.TabLayout;
import com.zalroto.common.utils.DateTimeHelper;

import java.util.List;
import java.util.Locale;

public class POISearchResultView extends CardView {

    /**
     * Values for mViewState: each result setter stores one, and updateViewAccordingToState and the
     * presenter branch on it.
     */
    public static final int VIEW_STATE__MAP_ITEM = 1;
    public static final int VIEW_STATE__MAP_DIRECTION = 2;

    private RelativeLayout vContentContainer;

    private ImageButton vCloseButton;
    private ImageButton vFavoriteButton;
    private TextView vSourceTextView;
    private TextView vDestinationTextView;

    private View vSeparator;

    private TabLayout vTabLayout;

    private POISearchResultViewPresenter mPresenter;
    /**
     * Starts in the single-item layout until a direction result is set.
     */
    private int mViewState = VIEW_STATE__MAP_ITEM;

    private int mMapItemPadding;
    /**
     * Derived once in init; the direction layout uses half the item padding.
     */
    private int mMapDirectionPadding;

    public POISearchResultView(Context context) {
        this(context, null);
    }

    public POISearchResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public POISearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init() {
        // The presenter must be registered as a system service under its class name, because every
        // click handler and the attach and detach hooks call it.
        this.mPresenter = ((POISearchResultViewPresenter) this.getContext().getSystemService(POISearchResultViewPresenter.class.getName()));

        // Inflates the layout into this card, so the findViewById lookups below must come after
        // it.
        inflate(this.getContext(), R.layout.poi__searchresult_view, this);

        vContentContainer = (RelativeLayout) findViewById(R.id.poi__searchresult_content_container);

        vCloseButton = (ImageButton) findViewById(R.id.poi__searchresult_close_imagebutton);
        vCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onCloseButtonClicked();
            }
        });

        vFavoriteButton = (ImageButton) findViewById(R.id.poi__searchresult_favorite_imagebutton);
        vFavoriteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.onFavoriteButtonClicked();
            }
        });

        vSourceTextView = (TextView) findViewById(R.id.poi__searchresult_source_textview);
        vDestinationTextView = (TextView) findViewById(R.id.poi__searchresult_destination_textview);
        vSeparator = findViewById(R.id.poi__searchresult__distance_text_separator);

        vTabLayout = (TabLayout) findViewById(R.id.poi__searchresult_tabcontainer);
        vTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only route tabs report a selection. The error tab is tagged with an TalvenexError
                // and is ignored here.
                if (tab.getTag() instanceof Route) {
                    Route selectedRoute = (Route) tab.getTag();
                    mPresenter.onRouteSelected(selectedRoute);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // getDimension returns pixels as a float and the cast truncates. For example, 33.6 px
        // gives 33 for items and 16 for directions after the integer halving.
        mMapItemPadding = (int) getResources().getDimension(R.dimen.oeamtclib__horizontal_top_level_margin);
        mMapDirectionPadding = mMapItemPadding / 2;
    }

    /**
     * Only stores the state and the destination name; the visible layout changes when
     * updateViewAccordingToState runs.
     */
    protected void setMapItemAsResult(MapItem item) {
        mViewState = VIEW_STATE__MAP_ITEM;

        vDestinationTextView.setText(item.getName());
    }

    protected void setMapDirectionsAsResult(MapDirections mapDirection) {
        mViewState = VIEW_STATE__MAP_DIRECTION;

        vSourceTextView.setText(mapDirection.getSource().getName());
        vDestinationTextView.setText(mapDirection.getDestination().getName());
    }

    protected int getViewState() {
        return mViewState;
    }

    protected void setSourceName(String sourceName) {
        vSourceTextView.setText(sourceName);
    }

    /**
     * Switches the layout to match the last setter that ran; any other state value leaves the view
     * as it is.
     */
    protected void updateViewAccordingToState() {
        switch (mViewState) {
            case VIEW_STATE__MAP_ITEM:
                vSourceTextView.setVisibility(View.GONE);
                vSourceTextView.setText(null);
                vSeparator.setVisibility(View.GONE);

                // The single-item card keeps the full padding on all four sides.
                vContentContainer.setPadding(mMapItemPadding, mMapItemPadding, mMapItemPadding, mMapItemPadding);
                break;
            case VIEW_STATE__MAP_DIRECTION:
                vSourceTextView.setVisibility(View.VISIBLE);
                vSeparator.setVisibility(View.VISIBLE);

                vContentContainer.setPadding(mMapDirectionPadding, mMapDirectionPadding, mMapDirectionPadding, mMapDirectionPadding);
                break;
            default:
                break;
        }
    }

    protected void updateFavoriteButton(boolean isFavorite) {
        // Making the button visible here undoes an earlier hideFavoriteButton call; the icon then
        // follows isFavorite.
        vFavoriteButton.setVisibility(VISIBLE);
        if (isFavorite) {
            vFavoriteButton.setImageResource(R.drawable.poi__fabicon_favorite);
        } else {
            vFavoriteButton.setImageResource(R.drawable.poi_details__not_favorite_star);
        }
    }

    protected void hideFavoriteButton() {
        vFavoriteButton.setVisibility(GONE);
    }

    protected void clearTabs() {
        vTabLayout.removeAllTabs();
    }

    protected void hideTabs(boolean shouldHide) {
        if (shouldHide) {
            vTabLayout.setVisibility(GONE);
        } else {
            vTabLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Rebuilds the tabs, one per route in list order, and marks as selected only the tab whose
     * route is the same object as selectedRoute.
     */
    protected void addTabs(final List<Route> routes, final Route selectedRoute) {

        final Runnable addTabsRunnable = new Runnable() {
            @Override
            public void run() {
                // Clearing inside the runnable matters when the run is deferred: it replaces any
                // tabs added in the meantime rather than appending to them.
                vTabLayout.removeAllTabs();
                for (Route route : routes) {
                    long hours = DateTimeHelper.convertSecondsToHours(route.getDurationValue());
                    long minutes = DateTimeHelper.convertSecondsToMinutes(route.getDurationValue());
                    // The minutes are padded to two digits. For example, hours 1, minutes 5 and
                    // distance text "12 km" give the title "1:05h 12 km".
                    String title = String.format(Locale.getDefault(), "%d:%02dh %s", hours, minutes, route.getDistanceText());

                    TabLayout.Tab newTab = vTabLayout.newTab().setText(title);
                    // onTabSelected reads this tag back to report the chosen route.
                    newTab.setTag(route);

                    // Passing true selects the tab, which runs the listener set in init and
                    // reports that route to the presenter.
                    vTabLayout.addTab(newTab, (route == selectedRoute));
                }
            }
        };

        // If the TabLayout has not been laid out yet, the work waits for its next layout change,
        // and the listener removes itself so the work runs once.
        if (this.vTabLayout.isLaidOut()) {
            addTabsRunnable.run();
        } else {
            vTabLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                    addTabsRunnable.run();
                    vTabLayout.removeOnLayoutChangeListener(this);
                }
            });
        }
    }

    /**
     * Replaces all tabs with one unselected tab titled with the error's message and tagged with
     * the error; a null error leaves the tabs untouched. Like addTabs, it defers until the
     * TabLayout is laid out.
     */
    protected void addErrorMessageTab(final TalvenexError error) {
        final Runnable addTabsRunnable = new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    vTabLayout.removeAllTabs();

                    String title = TalvenexError.getErrorMessage(error);
                    TabLayout.Tab newTab = vTabLayout.newTab().setText(title);
                    newTab.setTag(error);

                    vTabLayout.addTab(newTab, false);
                }
            }
        };

        if (ViewCompat.isLaidOut(this.vTabLayout)) {
            addTabsRunnable.run();
        } else {
            vTabLayout.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                    addTabsRunnable.run();
                    vTabLayout.removeOnLayoutChangeListener(this);
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hands this view to the presenter, which lets it push its stored result here; until then
        // the presenter's getView() is null and it skips view updates.
        this.mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching releases the view, so presenter updates after this point are skipped rather
        // than applied to a removed card.
        mPresenter.dropView(this);
    }
}
