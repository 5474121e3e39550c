/*
 * Gson fills these classes from a response whose Livestatus object holds a token, an event type
 * code, a list of status elements and a list of cancel reasons. Each status element may carry
 * text, a MIME type, a submitted request with fault, vehicle, location info and contact, a
 * position, question buttons or in-app links. @SerializedName maps the upper- and snake-case JSON
 * keys onto Java names. Location is also reused as POS by the location message body.
 */
package at.talvenex.baseassistance.backend.models.live_status;

import at.talvenex.core.networking.apiclients.msg.MsgStatusGsonResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AssistanceLiveStatusGsonResponse {
    @Expose
    @SerializedName("Livestatus")
    public AssistanceLiveStatus liveStatus;
    public MsgStatusGsonResponse _status;

    public static class AssistanceLiveStatus {
        @Expose
        @SerializedName("TOKEN")
        public String token;

        /**
         * The empty-list initializers stay only when the key is absent from the JSON; an explicit
         * null in the response replaces the list with null.
         */
        @Expose
        @SerializedName("STATUSELEMENTS")
        public List<AssistanceLiveStatusMessage> liveStatusMessages = new ArrayList<>();

        @Expose
        @SerializedName("EVENTTYPE_CODE")
        public String eventtypeCode;

        @Expose
        @SerializedName("cancel_reasons")
        public List<CancelReasons> liveStatusCancelReasons = new ArrayList<>();

        public static class AssistanceLiveStatusMessage {

            @Expose
            @SerializedName("TIMESTAMP")
            public Date timestamp;

            @Expose
            @SerializedName("ELEMENT_ID")
            public String identifier;

            @SuppressWarnings("unused")
            public String internalIdentifier;

            @Expose
            @SerializedName("question_id")
            public String questionIdentifier;

            @Expose
            @SerializedName("answer_id")
            public String answerIdentifier;

            @Expose
            @SerializedName("data_predefined")
            public String predefinedDataIdentifier;

            @Expose
            @SerializedName("MIME_TYPE")
            public String mimeType;

            @Expose
            @SerializedName("DATA_TEXT")
            public String dataText;

            @Expose
            @SerializedName("submitted_request")
            public SubmittedRequest submittedRequest;

            @Expose
            @SerializedName("location")
            public Location location;

            @Expose
            @SerializedName("question_buttons")
            public List<QuestionButton> questionButtons = new ArrayList<>();

            @Expose
            @SerializedName("inapp_links")
            public List<InappLink> inappLinks  = new ArrayList<>();

            // Message origin: customer2club or club2customer
            @Expose
            @SerializedName("DIRECTION")
            String messageSender;
            /**
             * Package-private like messageSender, so code outside this package reads it only
             * through getMessageType.
             */
            @Expose
            @SerializedName("type")
            String messageType;

            /**
             * Requires location and both coordinates to be non-null, but does not check accuracy.
             * An element with lat and lon but no accuracy counts as valid; one with only lat does
             * not.
             */
            public boolean isPositionDataValid() {
                return this.location != null && this.location.lat != null && this.location.lon != null;
            }

            public String getMessageSender() {
                return messageSender;
            }

            public String getMessageType() {
                return messageType;
            }
        }

        public static class SubmittedRequest {

            @Expose
            @SerializedName("PRIORITY")
            public Integer priority;

            @Expose
            @SerializedName("fault")
            public Fault fault;

            @Expose
            @SerializedName("vehicle")
            public Vehicle vehicle;

            @Expose
            @SerializedName("info_location")
            public InfoLocation infoLocation;

            @Expose
            @SerializedName("contact")
            public Contact contact;
        }

        public static class Fault {
            @Expose
            @SerializedName("FAULT_ID")
            public Integer faultId;

            @Expose
            @SerializedName("FAULT_NAME")
            public String faultName;

            @Expose
            @SerializedName("FAULT_TEXT")
            public String faultText;
        }

        public static class Vehicle {
            @Expose
            @SerializedName("NUMBERPLATE")
            public String numberplate;

            @Expose
            @SerializedName("TYPE")
            public String type;

            @Expose
            @SerializedName("COLOR")
            public String color;

            @Expose
            @SerializedName("BRAND")
            public String brand;
        }

        public static class InfoLocation {
            @SerializedName("INFO_LOCATION")
            public String infoLocation;

            @Expose
            @SerializedName("ADDRESS")
            public String address;
        }

        public static class Contact {
            @Expose
            @SerializedName("REPLY_MODE")
            public String replyMode;

            @Expose
            @SerializedName("CALLBACKNUMBER")
            public String callbackNumber;
        }

        public static class QuestionButton {
            @Expose
            @SerializedName("title")
            public String title;

            @Expose
            @SerializedName("answer_text")
            public String answerText;
        }

        /**
         * The location message body serializes this class as POS, and its constructor fills all
         * three fields.
         */
        public static class Location {
            @Expose
            @SerializedName("lon")
            public Double lon;

            @Expose
            @SerializedName("lat")
            public Double lat;

            @Expose
            @SerializedName("accuracy")
            public Double accuracy;
        }

        public static class InappLink {
            @Expose
            @SerializedName("title")
            public String title;

            @Expose
            @SerializedName("url")
            public String url;


        }

        public static class CancelReasons {
            @Expose
            @SerializedName("id")
            public Integer id;

            @Expose
            @SerializedName("title")
            public String title;

            /**
             * Returns the title alone, or null if the JSON had none, so turning a reason into a
             * string shows just its title.
             */
            @Override
            public String toString() {
                return title;
            }
        }

        /**
         * Source-retention annotation with no members: the compiler discards it, so it has no
         * run-time effect.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface LiveStatusMessageType {}

        /**
         * Plain strings tied to the marker above only by position. Compare parsed values against
         * them with equals, not ==, since strings read from JSON are separate instances.
         */
        public final static String QUESTION = "question";
        public final static String INCIDENT_CREATED = "incident_created";
        public final static String PREDEFINED = "predefined";
        public final static String BINARY = "binary";
        public final static String LOCATION = "location";
        public final static String TEXT = "text";
        public final static String HTML = "html";

        /**
         * Same empty source-only marker. The two direction values named in messageSender's comment
         * are among the constants below, next to "answer".
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface LiveStatusMessageSender {}

        public final static String CLUB_TO_CUSTOMER = "club2customer";
        public final static String CUSTOMER_TO_CLUB = "customer2club";
        public final static String ANSWER = "answer";
    }
}
