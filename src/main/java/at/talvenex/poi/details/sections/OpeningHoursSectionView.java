/*
 * Builds the opening-hours section at runtime rather than from a layout: one child list per
 * OpeningHours entry, each holding one key-value row per group of days. setPOIModel stores the
 * model, lets the setup handler supply the list through setOpeningHoursList, and then rebuilds
 * every child from that list. Because the handler runs before the rebuild, a list it sets is shown
 * at once; a list set at another time only appears on the next setPOIModel.
 */
package at.talvenex.poi.details.sections;

import android.content.Context;
import android.util.AttributeSet;

import at.talvenex.poi.R;
import at.talvenex.poi.poimodel.POIModel;
import at.talvenex.shared.models.openinghours.OpeningHours;
import at.talvenex.shared.models.openinghours.OpeningHoursTimeSpan;

import java.util.ArrayList;
import java.util.List;

public class OpeningHoursSectionView extends POISectionView
{
    /**
     * Hides the base class's handler field of the same name; setSetupHandler has to be called
     * before setPOIModel, because setPOIModel invokes this handler unconditionally.
     */
    private SetupHandler mSetupHandler;

    private List<OpeningHours> mOpeningHoursList;

    public void setOpeningHoursList(final List<OpeningHours> openingHoursList)
    {
        mOpeningHoursList = openingHoursList;
    }

    public OpeningHoursSectionView(final Context context)
    {
        super(context);
    }

    public OpeningHoursSectionView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public OpeningHoursSectionView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setSetupHandler(final SetupHandler setupHandler)
    {
        mSetupHandler = setupHandler;
    }

    @Override
    public void setPOIModel(final POIModel model)
    {
        super.setPOIModel(model);
        mSetupHandler.onSetup(this, model);
        updateViewAccordingToModel();
    }

    private void updateViewAccordingToModel()
    {
        // Clears children from earlier calls so that repeated setPOIModel calls do not stack
        // duplicate blocks.
        removeAllViews();
        // A null list hides the whole section. An empty list leaves it visible with no children.
        // A non-null list makes the section visible again.
        if (mOpeningHoursList != null)
        {
            setVisibility(VISIBLE);
            for (final OpeningHours oh : mOpeningHoursList)
            {
                final KeyValueListSectionView singleOpeningHoursSectionView = new KeyValueListSectionView(getContext());
                singleOpeningHoursSectionView.setImage(getResources().getDrawable(R.drawable.poi_detail_icon_calendar));
                singleOpeningHoursSectionView.setHeader(null);

                if (oh.title != null)
                {
                    // The footer takes the entry's title, or null when it has none.
                    singleOpeningHoursSectionView.setFooter(oh.title);
                }
                else
                {
                    singleOpeningHoursSectionView.setFooter(null);
                }

                oh.enumerateOpeningTimes(new OpeningHours.GroupDayListener()
                {
                    @Override
                    public void onGroupDays(final String fromDay, final String toDay, final ArrayList<OpeningHoursTimeSpan> timeSpans)
                    {

                        // Day groups without a start day produce no row.
                        if (fromDay != null)
                        {
                            final KeyValueSectionView keyValueView = new KeyValueSectionView(getContext());
                            // Copies this section's own layout params onto the row.
                            keyValueView.setLayoutParams(getLayoutParams());

                            final String key;
                            if(toDay != null)
                            {
                                // For example, fromDay "Mo" with toDay "Fr" gives the key "Mo -
                                // Fr"; with no toDay the key is just "Mo".
                                key = String.format("%s - %s", fromDay, toDay);
                            }
                            else
                            {
                                key = String.format("%s", fromDay);
                            }
                            keyValueView.setKey(key);

                            final StringBuilder sb = new StringBuilder();

                            for (int i = 0; i < timeSpans.size(); i++)
                            {
                                OpeningHoursTimeSpan timeSpan = timeSpans.get(i);
                                String timeString = String.format("%s-%s" , timeSpan.getFromString(), timeSpan.getToString());

                                final String newLine = System.lineSeparator();

                                // The line separator goes after every span except the last, so two
                                // spans 08:00-12:00 and 13:00-17:00 become two lines with no
                                // trailing break; an empty span list gives an empty value.
                                if (i < timeSpans.size() - 1)
                                {
                                    sb.append(timeString).append(newLine);
                                }
                                else
                                {
                                    sb.append(timeString);
                                }
                            }

                            keyValueView.setValue(sb.toString());

                            singleOpeningHoursSectionView.addRow(keyValueView);
                        }
                    }
                });

                // Each block fills the width and wraps its content height, and blocks are added in
                // list order.
                addView(singleOpeningHoursSectionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        else
        {
            setVisibility(GONE);
        }
    }

    public interface SetupHandler
    {
        void onSetup(OpeningHoursSectionView sectionView, POIModel model);
    }
}
