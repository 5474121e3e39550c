package at.talvenex.core.networking.apiclients.msg;

import at.talvenex.core.networking.apiclients.TalvenexError;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.InputStreamReader;

import retrofit.RetrofitError;

/**
 * Gson model of the msg status block.
 */
public class MsgStatusGsonResponse {

    public String code;

    public String code_title;

    public String code_message;

    public String auth;

    public MSGStatusPeerStatus peerStatus;

    /**
     * Is status code ok, then return true else false.
     *
     * @param statusResponse
     * @return The status code is ok then true otherwise false.
     */
    public static boolean isStatusCodeOK(final MsgStatusGsonResponse statusResponse) {

        // A missing block or a missing code counts as OK. "ok" is matched in any case here, while
        // MsgStatusResponse accepts only lowercase.
        if (statusResponse == null) {
            return true;
        } else if ((statusResponse != null) && (statusResponse.code == null)) {
            return true;
        } else if ((statusResponse != null) && (statusResponse.code != null) && statusResponse.code.equalsIgnoreCase("ok")) {
            return true;
        }

        return false;
    }

    public static TalvenexError getErrorFromMsgStatus(final MsgStatusGsonResponse statusResponse) {

        if (isStatusCodeOK(statusResponse)) {
            return null;
        } else {
            // Prefers the title, then the message. If both are null, the error carries a null
            // message.
            String errorMessage = statusResponse.code_title;
            if (errorMessage == null) {
                // Yep we did not have a code title so lets look up the next.
                errorMessage = statusResponse.code_message;
            }
            return new TalvenexError(errorMessage, null);
        }
    }

    /**
     * Parses the error body with a new plain Gson, not the injected one. A missing response or
     * body, and any read or parse failure, yield null.
     */
    public static MsgStatusGsonResponse getMsgStatus(final RetrofitError retrofitError) {

        // Lets parse the retrofit error and return the gson eror object.
        if ((retrofitError != null) && (retrofitError.getResponse() != null) && (retrofitError.getResponse().getBody() != null)) {
            final Gson g = new Gson();
            try {
                final SoloMsgStatusResponse msgStatusResponse = g.fromJson(new InputStreamReader(retrofitError.getResponse().getBody().in()), SoloMsgStatusResponse.class);
                if (msgStatusResponse != null) {
                    return msgStatusResponse._status;
                }

            } catch (Exception e) {
                // Lets carry on for this one.
                // There was no state here.
            }
        }
        return null;
    }

    /**
     * Some parts of msg status response will not belong to the official msg status object, lets wrap them to an inner object.
     */
    public static class VibsPeerStatus {

        public String code;

        public static String getVibsStatusCode(final MsgStatusGsonResponse msgStatusGsonResponse) {

            if ((msgStatusGsonResponse != null) && (msgStatusGsonResponse.peerStatus != null) && (msgStatusGsonResponse.peerStatus.vibsPeerStatus != null)) {

                return msgStatusGsonResponse.peerStatus.vibsPeerStatus.code;
            }

            return null;
        }

        /**
         * Only the exact lowercase "failed" counts. A missing status, peer status or code gives
         * false.
         */
        public static boolean hasVibsStatusCodeFailed(final MsgStatusGsonResponse statusResponse) {

            final String vibsStatusCode = getVibsStatusCode(statusResponse);
            if (vibsStatusCode != null) {
                return vibsStatusCode.equals("failed");
            }

            return false;
        }

        public static boolean hasVibsStatusCodeFailed(final RetrofitError retrofitError) {
            return hasVibsStatusCodeFailed(getMsgStatus(retrofitError));
        }
    }

    public static class MSGStatusPeerStatus {

        /**
         * Read from the JSON key "VibsApi" inside peerStatus.
         */
        @SerializedName("VibsApi")
        public VibsPeerStatus vibsPeerStatus;

    }

}
