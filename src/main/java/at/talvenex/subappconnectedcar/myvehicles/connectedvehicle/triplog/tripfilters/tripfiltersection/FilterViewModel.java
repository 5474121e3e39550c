package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.triplog.tripfilters.tripfiltersection;

public class FilterViewModel { // for the filter item view elements

    private String mText, mColor; // text and color of the filter item view

    public FilterViewModel() {

    }

    public FilterViewModel(String color, String text) {
        this.mColor = color;
        this.mText = text;
    }

    public String getText() {
        return mText;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    /**
     * Joins with " - ", so "--" followed by appendText("--") gives "-- - --". On a model from the
     * empty constructor the text is null and the result starts with "null".
     */
    public void appendText(String text) {
        this.mText += " - " + text;
    }

    public String getColor() {
        return mColor;
    }

    public void setColor(String mColor) {
        this.mColor = mColor;
    }
}
