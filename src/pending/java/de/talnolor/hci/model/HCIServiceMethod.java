/*
 * Lists the service method names a request can carry, pairing each Java constant with the
 * camel-case string that appears in serialized data. A lookup resolves such a string back to its
 * constant. Loading the enum builds every constant, then the static block registers each one in
 * the constants map under its string, and fromValue consults only that map. toString returns the
 * same string, so a constant reads as its wire name wherever it becomes text, such as in
 * concatenation or logging.
 */
package de.talnolor.hci.model;

import de.talnolor.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public enum HCIServiceMethod {

    /**
     * The annotation text and the constructor argument are identical for every constant, so the
     * JSON name and the fromValue key match; editing only one of them would make the two paths
     * disagree.
     */
    @SerializedName("BookingAssortment")
    BOOKING_ASSORTMENT("BookingAssortment"),
    @SerializedName("BookingData")
    BOOKING_DATA("BookingData"),
    @SerializedName("BookingValidation")
    BOOKING_VALIDATION("BookingValidation"),
    @SerializedName("ChatMessageSearch")
    CHAT_MESSAGE_SEARCH("ChatMessageSearch"),
    @SerializedName("ChatMessageStore")
    CHAT_MESSAGE_STORE("ChatMessageStore"),
    @SerializedName("CheckInJourneySearch")
    CHECK_IN_JOURNEY_SEARCH("CheckInJourneySearch"),
    @SerializedName("CheckInJourneyStore")
    CHECK_IN_JOURNEY_STORE("CheckInJourneyStore"),
    @SerializedName("CheckInLocationSearch")
    CHECK_IN_LOCATION_SEARCH("CheckInLocationSearch"),
    @SerializedName("CheckInLocationStore")
    CHECK_IN_LOCATION_STORE("CheckInLocationStore"),
    @SerializedName("CheckInTripSearch")
    CHECK_IN_TRIP_SEARCH("CheckInTripSearch"),
    @SerializedName("CheckInTripStore")
    CHECK_IN_TRIP_STORE("CheckInTripStore"),
    @SerializedName("FeedbackMail")
    FEEDBACK_MAIL("FeedbackMail"),
    @SerializedName("FeedbackSearch")
    FEEDBACK_SEARCH("FeedbackSearch"),
    @SerializedName("FeedbackStore")
    FEEDBACK_STORE("FeedbackStore"),
    @SerializedName("FeederBoard")
    FEEDER_BOARD("FeederBoard"),
    @SerializedName("FetcherBoard")
    FETCHER_BOARD("FetcherBoard"),
    @SerializedName("GeoFeatureDetails")
    GEO_FEATURE_DETAILS("GeoFeatureDetails"),
    @SerializedName("GeoFeatureGeoPos")
    GEO_FEATURE_GEO_POS("GeoFeatureGeoPos"),
    @SerializedName("GisRoute")
    GIS_ROUTE("GisRoute"),
    @SerializedName("GraphGeoPos")
    GRAPH_GEO_POS("GraphGeoPos"),
    @SerializedName("HimAffect")
    HIM_AFFECT("HimAffect"),
    @SerializedName("HimDetails")
    HIM_DETAILS("HimDetails"),
    @SerializedName("HimGeoPos")
    HIM_GEO_POS("HimGeoPos"),
    @SerializedName("HimMatch")
    HIM_MATCH("HimMatch"),
    @SerializedName("HimSearch")
    HIM_SEARCH("HimSearch"),
    /**
     * Java names split the camel case into upper-case words joined by underscores: JOURNEY_COURSE
     * stands for "JourneyCourse". Because of this, Enum.valueOf cannot parse the wire string and
     * fromValue is needed.
     */
    @SerializedName("JourneyCourse")
    JOURNEY_COURSE("JourneyCourse"),
    @SerializedName("JourneyDetails")
    JOURNEY_DETAILS("JourneyDetails"),
    @SerializedName("JourneyGeoPos")
    JOURNEY_GEO_POS("JourneyGeoPos"),
    @SerializedName("JourneyGraph")
    JOURNEY_GRAPH("JourneyGraph"),
    @SerializedName("JourneyMatch")
    JOURNEY_MATCH("JourneyMatch"),
    /**
     * Every capital letter starts a new segment, giving JOURNEY_STRUCT_GRAPH_POS for
     * "JourneyStructGraphPos" and SUBSCR_CHANNEL_SEND_DETAILS for "SubscrChannelSendDetails".
     */
    @SerializedName("JourneyStructGraphPos")
    JOURNEY_STRUCT_GRAPH_POS("JourneyStructGraphPos"),
    @SerializedName("JourneyTrackMatch")
    JOURNEY_TRACK_MATCH("JourneyTrackMatch"),
    @SerializedName("JourneyTree")
    JOURNEY_TREE("JourneyTree"),
    @SerializedName("LineDetails")
    LINE_DETAILS("LineDetails"),
    @SerializedName("LineGeoPos")
    LINE_GEO_POS("LineGeoPos"),
    @SerializedName("LineMatch")
    LINE_MATCH("LineMatch"),
    @SerializedName("LineSearch")
    LINE_SEARCH("LineSearch"),
    @SerializedName("LocDetails")
    LOC_DETAILS("LocDetails"),
    @SerializedName("LocGeoPos")
    LOC_GEO_POS("LocGeoPos"),
    @SerializedName("LocGeoReach")
    LOC_GEO_REACH("LocGeoReach"),
    @SerializedName("LocGraph")
    LOC_GRAPH("LocGraph"),
    @SerializedName("LocMatch")
    LOC_MATCH("LocMatch"),
    @SerializedName("LocSearch")
    LOC_SEARCH("LocSearch"),
    @SerializedName("LocWalkDetails")
    LOC_WALK_DETAILS("LocWalkDetails"),
    @SerializedName("LocWalkSearch")
    LOC_WALK_SEARCH("LocWalkSearch"),
    @SerializedName("MatchMe")
    MATCH_ME("MatchMe"),
    @SerializedName("NotificationSearch")
    NOTIFICATION_SEARCH("NotificationSearch"),
    @SerializedName("NotificationStore")
    NOTIFICATION_STORE("NotificationStore"),
    @SerializedName("OneFieldSearch")
    ONE_FIELD_SEARCH("OneFieldSearch"),
    @SerializedName("PartialSearch")
    PARTIAL_SEARCH("PartialSearch"),
    @SerializedName("RatingSearch")
    RATING_SEARCH("RatingSearch"),
    @SerializedName("RatingStore")
    RATING_STORE("RatingStore"),
    @SerializedName("Reconstruction")
    RECONSTRUCTION("Reconstruction"),
    @SerializedName("SearchOnTrip")
    SEARCH_ON_TRIP("SearchOnTrip"),
    @SerializedName("ServerInfo")
    SERVER_INFO("ServerInfo"),
    @SerializedName("ShareTrip")
    SHARE_TRIP("ShareTrip"),
    @SerializedName("StationBoard")
    STATION_BOARD("StationBoard"),
    @SerializedName("StructGraph")
    STRUCT_GRAPH("StructGraph"),
    @SerializedName("SubscrChannelConfirm")
    SUBSCR_CHANNEL_CONFIRM("SubscrChannelConfirm"),
    @SerializedName("SubscrChannelCreate")
    SUBSCR_CHANNEL_CREATE("SubscrChannelCreate"),
    @SerializedName("SubscrChannelDelete")
    SUBSCR_CHANNEL_DELETE("SubscrChannelDelete"),
    @SerializedName("SubscrChannelSendDetails")
    SUBSCR_CHANNEL_SEND_DETAILS("SubscrChannelSendDetails"),
    @SerializedName("SubscrChannelUpdate")
    SUBSCR_CHANNEL_UPDATE("SubscrChannelUpdate"),
    @SerializedName("SubscrCreate")
    SUBSCR_CREATE("SubscrCreate"),
    @SerializedName("SubscrDelete")
    SUBSCR_DELETE("SubscrDelete"),
    @SerializedName("SubscrDetails")
    SUBSCR_DETAILS("SubscrDetails"),
    @SerializedName("SubscrNotification")
    SUBSCR_NOTIFICATION("SubscrNotification"),
    @SerializedName("SubscrSearch")
    SUBSCR_SEARCH("SubscrSearch"),
    @SerializedName("SubscrStatus")
    SUBSCR_STATUS("SubscrStatus"),
    @SerializedName("SubscrUpdate")
    SUBSCR_UPDATE("SubscrUpdate"),
    @SerializedName("SubscrUserCreate")
    SUBSCR_USER_CREATE("SubscrUserCreate"),
    @SerializedName("SubscrUserDelete")
    SUBSCR_USER_DELETE("SubscrUserDelete"),
    @SerializedName("SubscrUserDetails")
    SUBSCR_USER_DETAILS("SubscrUserDetails"),
    @SerializedName("SubscrUserUpdate")
    SUBSCR_USER_UPDATE("SubscrUserUpdate"),
    @SerializedName("SubscrValidate")
    SUBSCR_VALIDATE("SubscrValidate"),
    @SerializedName("TariffSearch")
    TARIFF_SEARCH("TariffSearch"),
    @SerializedName("TripSearch")
    TRIP_SEARCH("TripSearch"),
    @SerializedName("UserLogin")
    USER_LOGIN("UserLogin"),
    @SerializedName("UserSearch")
    USER_SEARCH("UserSearch"),
    @SerializedName("UserStore")
    USER_STORE("UserStore");
    /**
     * Exact wire string of the constant, fixed in the constructor and shared as map key and
     * toString result.
     */
    public final String value;
    /**
     * Created empty here and filled by the static block right after it, which relies on this
     * declaration coming first in textual order. Keys are compared exactly, so "tripsearch" or
     * "TripSearch " with a trailing space finds nothing.
     */
    public static Map<String, HCIServiceMethod> constants = new HashMap<String, HCIServiceMethod>();

    static {
        // Iterates in declaration order; a repeated value would leave only the later constant
        // reachable through fromValue.
        for (HCIServiceMethod c : values()) {
            constants.put(c.value, c);
        }
    }

    /**
     * Enum constructors run once per constant during class initialization, before the static
     * block, so value is already set when the map is filled.
     */
    private HCIServiceMethod(String value) {
        this.value = value;
    }

    /**
     * Maps a wire string to its constant; for example, "StationBoard" gives STATION_BOARD.
     */
    public static HCIServiceMethod fromValue(String value) {
        HCIServiceMethod constant = constants.get(value);
        // A missing key raises IllegalArgumentException carrying the argument, so callers never
        // receive null from this method. Null input is included, because the initializer never
        // stores a null key.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    /**
     * Without this override Enum.toString would yield the constant name, such as USER_LOGIN;
     * returning value gives "UserLogin".
     */
    @Override
    public String toString() {
        return this.value;
    }

}
