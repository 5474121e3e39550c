/*
 * Display model for one trip in the log list: it wraps a backend Trip and adds UI state
 * (expansion, tag animation, first and last position, selected tag) plus preformatted start and
 * end addresses. Models come from getTripViewModelFromTrip, which fills the addresses and the tag
 * from the trip, and the trip-backed getters return null or false when no trip is set. Tag items
 * are built from categories by getTagItem, which setupTagItem also uses, and getTitleTextArray
 * turns the timestamps into a two-part header label.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triplist.model;

import android.content.Context;
import android.graphics.Color;

import at.talvenex.subappconnectedcar.R;
import at.talvenex.subappconnectedcar.backend.category.CategoryEngineImpl;
import at.talvenex.subappconnectedcar.backend.category.model.Category;
import at.talvenex.subappconnectedcar.backend.trip.model.Trip;
import at.talvenex.subappconnectedcar.locales.LanguageHelper;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TagItem;
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.triptag.TripTagIconHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TripViewModel {

    private Trip mTrip;
    private boolean isExpaned = false;
    private TagItem tagItem;
    private String startAddressFormatted;
    private String endAddressFormatted;
    private boolean isFirst;
    private boolean isLast;
    private boolean animateTags = true;
    private boolean mAvailableTrip;
    /**
     * The actual plus icon to add tags
     */
    private TagItem addTagIcon = new TagItem("0", R.drawable.plus_tag, "", 0);

    public String getId() {
        if (mTrip != null) {
            return mTrip.getId();
        }

        return null;
    }

    public Boolean getComplete() {
        if (mTrip != null && mTrip.getStatus() != null) {
            // Only the exact status string "complete" counts; a missing trip or status reads as
            // not complete.
            return mTrip.getStatus().equals("complete");
        }

        return false;
    }

    public Long getDuration() {
        if (mTrip != null) {
            return mTrip.getDuration();
        }

        return null;
    }

    public Long getDistance() {
        if (mTrip != null) {
            return mTrip.getDistance();
        }

        return null;
    }

    public Integer getEcoScore() {
        if (mTrip != null && mTrip.getScore() != null) {
            return mTrip.getScore().getEcoScore();
        }

        return null;
    }

    public boolean isExpanded() {
        return isExpaned;
    }

    public void setExpand(boolean expand) {
        this.isExpaned = expand;
    }

    public void setTagItem(TagItem tagItem) {
        this.tagItem = tagItem;
    }

    public TagItem getTagItem() {
        return tagItem;
    }

    public boolean isFirst() {
        return this.isFirst;
    }

    public void firstItemView() {
        this.isFirst = true;
    }

    public void notFirstItem() {
        this.isFirst = false;
    }


    public boolean isLast() {
        return this.isLast;
    }

    public void lastItemView() {
        this.isLast = true;
    }

    public void notLastItemView() {
        this.isLast = false;
    }

    /**
     * A null id clears the tag; an id with no known category clears it too, because getTagItem
     * returns null for a null category.
     */
    public void setTagItemWithTagId(String tagId, Context context) {
        if (tagId == null) {
            setTagItem(null);
            return;
        }

        Category category = CategoryEngineImpl.INSTANCE.getCategory(tagId);
        setTagItem(getTagItem(category, context));
    }

    public static TripViewModel getTripViewModelFromTrip(Trip trip, Context context) {
        TripViewModel model = new TripViewModel();
        model.mTrip = trip;
        // A null trip yields a bare model: not available, no addresses and no tag.
        if (trip != null) {
            model.setAvailableTrip(true);

            // Each address falls back to the localised unknown-address string when the trip has
            // none or when its country-free form is blank after trimming.
            String startAddress = LanguageHelper.getInstance().getString(R.string.unknown_address);
            if (trip.getStartAddress() != null) {
                startAddress = trip.getStartAddress().getAddressWithoutCountry();
                if (startAddress.trim().isEmpty()) {
                    startAddress = LanguageHelper.getInstance().getString(R.string.unknown_address);
                }
            }
            model.setStartAddressFormatted(startAddress);

            String endAddress = LanguageHelper.getInstance().getString(R.string.unknown_address);
            if (trip.getEndAddress() != null) {
                endAddress = trip.getEndAddress().getAddressWithoutCountry();
                if (endAddress.trim().isEmpty()) {
                    endAddress = LanguageHelper.getInstance().getString(R.string.unknown_address);
                }
            }
            model.setEndAddressFormatted(endAddress);
            model.setTagItemWithTagId(trip.getTagId(), context.getApplicationContext());
        }

        return model;
    }

    public static List<TagItem> setupTagItem(Trip trip, TripViewModel model, HashMap<Integer, Category> tags, Context context) {
        if (tags != null) {
            List<TagItem> returnTagItems = new ArrayList<>();
            // Iterates a shallow copy taken before the loop, so later changes to the caller's map
            // do not affect it; order follows HashMap iteration.
            HashMap<Integer, Category> clonedTags = (HashMap<Integer, Category>) tags.clone();
            for (Category category : clonedTags.values()) {
                if (category != null) {
                    TagItem tagItem = getTagItem(category, context);
                    if (tagItem != null) {
                        returnTagItems.add(tagItem);
                        // Besides collecting every tag item, marks the one whose category id
                        // equals the trip's tag id as the model's tag; a null map returns null
                        // instead of a list.
                        if (trip != null && trip.getTagId() != null && trip.getTagId().equals(category.getId())) {
                            model.setTagItem(tagItem);
                        }
                    }
                }
            }

            return returnTagItems;


        }

        return null;
    }

    public static TagItem getTagItem(Category category, Context context) {
        if (category == null) {
            return null;
        }

        // The same drawable id serves as both the normal and the selected icon; the category
        // colour must be a string Color.parseColor accepts, or it throws IllegalArgumentException.
        int selectedDrawableId = TripTagIconHelper.getInstance().getDrawableByTagIconName(category.getIconName(), context);

        return new TagItem(String.valueOf(category.getId()), selectedDrawableId, category.getName(), Color.parseColor(category.getColor()), selectedDrawableId);
    }

    public String getStartAddressFormatted() {
        return startAddressFormatted;
    }

    public void setStartAddressFormatted(String startAddressFormatted) {
        this.startAddressFormatted = startAddressFormatted;
    }

    public String getEndAddressFormatted() {
        return endAddressFormatted;
    }

    public void setEndAddressFormatted(String endAddressFormatted) {
        this.endAddressFormatted = endAddressFormatted;
    }

    public String[] getTitleTextArray() {
        String[] dateString = new String[]{"", ""};

        if (mTrip != null) {
            String time = getFormattedTimeStampString();

            // Splits at the first comma and keeps the comma in the first part, so "<today label>,
            // 08:15 - 09:00 " becomes "<today label>," and " 08:15 - 09:00 ". Without a comma, for
            // instance when no start time is set, both parts stay empty.
            int dividerPosition = time.indexOf(",");

            if (dividerPosition != -1) {
                dateString[0] = time.substring(0, dividerPosition + 1);
                dateString[1] = time.substring(dividerPosition + 1);
            }
        }

        return dateString;

    }


    /**
     * Requires mTrip to be non-null; its only caller, getTitleTextArray, checks this first.
     */
    private String getFormattedTimeStampString() {

        Calendar today = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        String timeLabel = "";
        Date startDate = mTrip.getStartTimestamp();

        if (startDate != null) {
            // The start label is picked in three steps, later ones overriding earlier ones:
            // today's label by default, the short date if the start is not today's calendar day,
            // and yesterday's label if it falls on yesterday. Days compare by year and day of year
            // in the default time zone.
            timeLabel = String.format("%s, %s", LanguageHelper.getInstance().getString(R.string.cc_today_title), sdf.format(startDate));

            Calendar tripDay = Calendar.getInstance();
            tripDay.setTime(startDate);
            boolean isToday = (today.get(Calendar.YEAR) == tripDay.get(Calendar.YEAR)) &&
                    (today.get(Calendar.DAY_OF_YEAR) == tripDay.get(Calendar.DAY_OF_YEAR));

            if (!isToday && startDate != null) {
                timeLabel = String.format("%s, %s", DateFormat.getDateInstance(DateFormat.SHORT).format(startDate), sdf.format(startDate));
            }

            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            boolean isYesterday = (yesterday.get(Calendar.YEAR) == tripDay.get(Calendar.YEAR)) &&
                    (yesterday.get(Calendar.DAY_OF_YEAR) == tripDay.get(Calendar.DAY_OF_YEAR));

            if (isYesterday) {
                timeLabel = String.format("%s, %s", LanguageHelper.getInstance().getString(R.string.cc_yesterday_title), sdf.format(startDate));
            }

        }

        String endDate = null;
        if (mTrip.getEndTimestamp() != null) {
            endDate = String.format("%s ", sdf.format(mTrip.getEndTimestamp()));
        }

        // The end time is appended with a trailing space, e.g. start label "<yesterday label>,
        // 18:05" and end 18:40 give "<yesterday label>, 18:05 - 18:40 "; with no start time the
        // result is " - 18:40 ".
        if (endDate != null) {
            timeLabel = String.format("%s - %s", timeLabel, endDate);
        }

        return timeLabel;
    }

    public boolean isAvailableTrip() {
        return mAvailableTrip;
    }

    /**
     * Private, so only the factory marks a model available, and only when it wraps a non-null
     * trip.
     */
    private void setAvailableTrip(boolean availableTrip) {
        this.mAvailableTrip = availableTrip;
    }

    public boolean isAnimateTags() {
        return animateTags;
    }

    public void setAnimateTags(boolean animateTags) {
        this.animateTags = animateTags;
    }
}
