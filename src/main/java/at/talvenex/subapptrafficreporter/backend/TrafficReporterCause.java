/*
 * Holds one selectable traffic report cause as an immutable value: its type, variant, display
 * texts, and an interval and count whose units the shown code does not define. The constructor
 * sets every field once, and the class exposes only getters. The nested Type enum carries a
 * numeric code per category, and Variant lists the kinds of variant a cause can have. The list
 * adapter reads the type, both for the icon and for the row id, and reads the title for the row
 * text.
 */
package at.talvenex.subapptrafficreporter.backend;

public class TrafficReporterCause {

    private Type reporterType;
    private Variant reporterVariant;
    /**
     * Kept beside the Variant enum value. Nothing here checks that the two agree.
     */
    private String reporterVariantString;
    private String title;
    private String infoPlaceholder;
    private long interval;
    private int count;
    private String positionInfoText;
    private String statusInfoText;

    public TrafficReporterCause(Type reporterType, Variant reporterVariant, String reporterVariantString,
                                String title, String infoPlaceholder, long interval,
                                int count, String positionInfoText, String statusInfoText) {
        this.reporterType = reporterType;
        this.reporterVariant = reporterVariant;
        this.reporterVariantString = reporterVariantString;
        this.title = title;
        this.infoPlaceholder = infoPlaceholder;
        this.interval = interval;
        this.count = count;
        this.positionInfoText = positionInfoText;
        this.statusInfoText = statusInfoText;
    }

    public Type getReporterType() {
        return reporterType;
    }

    public Variant getReporterVariant() {
        return reporterVariant;
    }

    public String getReporterVariantString() {
        return reporterVariantString;
    }

    public String getTitle() {
        return title;
    }

    public String getInfoPlaceholder() {
        return infoPlaceholder;
    }

    public long getInterval() {
        return interval;
    }

    public int getCount() {
        return count;
    }

    public String getPositionInfoText() {
        return positionInfoText;
    }

    public String getStatusInfoText() {
        return statusInfoText;
    }

    public enum Type {
        /**
         * The codes run from -1 for UNKNOWN up to 6, one higher than each constant's ordinal. The
         * adapter returns this code as the row id, so code that reads ids relies on these numbers
         * and not on the declaration order.
         */
        UNKNOWN(-1),
        GHOST_DRIVER(0),
        TRAFFIC_JAM(1),
        BLOCK(2),
        CONSTRUCTION(3),
        ROAD_CONDITION(4),
        WRONG_SIGNS(5),
        OTHER(6);

        private int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum Variant {
        UNKNOWN,
        SINGLE,
        VECTOR,
        MULTI_POST_VECTOR
    }
}
